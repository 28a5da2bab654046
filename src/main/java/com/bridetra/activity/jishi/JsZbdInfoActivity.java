/*
 * Shows the details of one record whose id arrives as the String intent extra zbdId, which
 * JsZbdListActivity.shoeZbdInfo sets. onCreate reads the id, binds eleven TextViews and sends one
 * GET carrying the user id and warrantyId. GetInfoCallBack shows a loading dialog while the
 * request runs. On status 1 it parses data.info into a JsZbdInfoBean and copies each field, passed
 * through StringUtils.isEmptyInit, into its TextView.
 */
package com.bridetra.activity.jishi;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.jishi.JsZbdInfoBean;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

/**
 * 作用：技师质保单详情
 */

public class JsZbdInfoActivity extends BaseActivity {

    /*标题栏*/
    private Titlebar mTitleBar;

    /*详情*/
    private TextView mTvRepair;
    private TextView mTvGoodsName;
    private TextView mTvGoodsXh;
    private TextView mTvZbdCode;
    private TextView mTvZbdDate;
    private TextView mTvCarName;
    private TextView mTvCarCode;
    private TextView mTvStatus;
    private TextView mTvCarPhone;
    private TextView mTvCarModel;
    private TextView mTvAddTime;

    /*加载提示框*/
    private CustomDialog mLoadingDailog;

    /*其他*/
    private String mZbdId;      //质保单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_js_zbd_info);
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        mTitleBar.setTitle("质保信息");
        // initData has to run before getZbdInfo, because the URL needs mZbdId. initView has to run
        // before it too, because the callback writes into the TextViews.
        initData();
        initView();
        getZbdInfo();
    }

    private void initData() {
        mHttp = new MyHttpUtils(this);
        // The id is kept as a String because the list page puts it in the intent as "" + id; it
        // goes into the URL unchanged.
        mZbdId = getIntent().getStringExtra("zbdId");
    }


    private void initView() {
        mTvRepair = (TextView) findViewById(R.id.tv_repair);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsXh = (TextView) findViewById(R.id.tv_goods_xh);
        mTvZbdCode = (TextView) findViewById(R.id.tv_zbd_code);
        mTvZbdDate = (TextView) findViewById(R.id.tv_zbd_date);
        mTvCarName = (TextView) findViewById(R.id.tv_car_name);
        mTvCarCode = (TextView) findViewById(R.id.tv_car_code);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvCarPhone = (TextView) findViewById(R.id.tv_car_phone);
        mTvCarModel = (TextView) findViewById(R.id.tv_car_model);
        mTvAddTime = (TextView) findViewById(R.id.tv_add_time);
    }


    /**
     * 获取详情
     */
    private void getZbdInfo() {
        // Example: for id 57 the URL ends with the user id followed by &warrantyId=57.
        mHttp.doGet(URLConstants.JS_ZBD_INFO + UserInfo.getInstance().getUserId()
                + "&warrantyId=" + mZbdId, new GetInfoCallBack());
    }



    class GetInfoCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // A new dialog is created for each request, and both onSuccess and onFailure dismiss
            // it.
            mLoadingDailog = CustomDialog.createDialog(JsZbdInfoActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String content) {
            // The dialog is dismissed before parsing, so it also closes for a status other than 1.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject j = JSON.parseObject(content);

            String msg = j.getString("msg");

            int status = j.getIntValue("status");
            switch (status) {
                case 1:
                    // When data or data.info is missing or empty, the TextViews keep their layout
                    // text and no message is shown.
                    if (!StringUtils.isEmpty(j.getString("data"))) {
                        JSONObject jData = j.getJSONObject("data");

                        String info = jData.getString("info");
                        if (!StringUtils.isEmpty(info)) {
                            JsZbdInfoBean jsZbdInfoBean = JSON.parseObject(info, JsZbdInfoBean.class);
                            mTvRepair.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getCompany_name()));
                            mTvGoodsName.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getGoods_title()));
                            mTvGoodsXh.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getGoods_model()));
                            mTvZbdCode.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getQrcode()));
                            mTvZbdDate.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getWarranty_at()));
                            mTvCarName.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getCar_owner_name()));
                            mTvCarCode.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getCar_license()));
                            // is_checked is displayed as the server sends it; this code maps it to
                            // no label.
                            mTvStatus.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getIs_checked()));
                            mTvCarPhone.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getCar_owner_cellphone()));
                            mTvCarModel.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getCar_info()));
                            mTvAddTime.setText(StringUtils.isEmptyInit(jsZbdInfoBean.getCreated_at()));
                        }
                    }

                    break;
                // 登录失效，需重新登录
                case 42170:
                case 42171:
                case 42172:
                case 42173:
                    // These statuses hand over to LoginUtils.loginAgain without filling any field.
                    LoginUtils.loginAgain(JsZbdInfoActivity.this, true);
                    break;
                default:
                    // Any other status shows the server's msg as a short toast.
                    ToastUtils.shortToast(mContext, msg);
                    break;
            }
        }

        @Override
        public void onFailure(Throwable error) {

            // A failed request only closes the dialog; no error is shown and the fields stay as
            // they were.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

}
