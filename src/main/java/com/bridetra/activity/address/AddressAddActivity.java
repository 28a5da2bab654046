/*
 * Collects a recipient name, phone number, chosen region and street address, checks them, and
 * posts them to either an add or an edit endpoint depending on the intent extras. In edit mode,
 * the serialized AddressBean from the intent pre-fills the form and seeds the three region ids.
 * Picking a region in AddressAreaSelectActivity replaces those ids through onActivityResult. A
 * default-address toggle keeps a boolean and a 0/1 code in step, and only the code is sent. The
 * nested callback shows a loading dialog during the request. On status 1 it either opens
 * OrderSubmitActivity or returns RESULT_OK, and then finishes.
 */
package com.bridetra.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.order.OrderSubmitActivity;
import com.bridetra.bean.AddressBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;

import org.xutils.http.RequestParams;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 选择地区标识
     */
    private final int REQUEST_SELECT_AREA = 1;
    /**
     * Used only in onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager imm;

    private Titlebar mTitleBar;

    //设置是否为默认地址--布局容器
    private RelativeLayout rl_default_address;
    //设置是否为默认地址--图片
    private ImageView iv_default_address;
    //所在地区容器
    private RelativeLayout rl_add_area;
    //所在地区
    private TextView tv_area;
    //收货人姓名
    private EditText et_user_name;
    //手机号码
    private EditText et_add_phoned;
    //详细地址
    private EditText et_add_detail;
    //保存地址
    private Button btn_save;
    //是否编辑
    private boolean isEdit;
    //是否从订单提交界面进来
    private boolean isOrderSumbit;
    //传过来的数据
    private AddressBean mBean;
    //弹出框
    private CustomDialog mLoadingDailog = null;
    //是否默认地址
    private boolean isDefaultAddress = false;
    //设置为默认地址状态 0表示非默认地址   1表示默认地址
    private int defaultAddressCategory = 0;
    //省份Id
    private String provinceId = "";
    //城市Id
    private String cityId = "";
    //区县Id
    private String districtId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_addr);
        // mHttp comes from BaseActivity and must be created here, because the save button posts
        // through it.
        mHttp = new MyHttpUtils(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both flags default to false when the extras are absent, so a bare intent opens an empty
        // add form.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isOrderSumbit = getIntent().getBooleanExtra("isOrderSumbit", false);
        // In edit mode the ids are seeded from the bean so that saving without re-picking a region
        // still sends the stored ids. The bean's getDistinctId value goes into districtId.
        if (isEdit) {
            mBean = (AddressBean) getIntent().getSerializableExtra("bean");
            provinceId = mBean.getProvinceId();
            cityId = mBean.getCityId();
            districtId = mBean.getDistinctId();
        }
        // initView reads isEdit and mBean, so it must run after they are set.
        initView();
    }

    private void initView() {
        mTitleBar = (Titlebar) findViewById(R.id.titlebar);
        // The add-mode title is set first and is overwritten below when editing.
        mTitleBar.setTitle("新建收货地址");

        rl_default_address = (RelativeLayout) findViewById(R.id.rl_default_address);
        iv_default_address = (ImageView) findViewById(R.id.iv_default_address);
        rl_add_area = (RelativeLayout) findViewById(R.id.rl_add_area);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_add_phoned = (EditText) findViewById(R.id.et_add_phoned);
        et_add_detail = (EditText) findViewById(R.id.et_add_detail);
        btn_save = (Button) findViewById(R.id.btn_save);

        rl_default_address.setOnClickListener(this);
        rl_add_area.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        if (isEdit) {
            mTitleBar.setTitle("编辑收货地址");
            tv_area.setText(mBean.getPcdName());
            et_user_name.setText(mBean.getRecipient());
            // Places the cursor after the pre-filled name.
            et_user_name.setSelection(et_user_name.getText().toString().length());
            et_add_phoned.setText(mBean.getRecipientMobile());
            et_add_detail.setText(mBean.getAddress());
            // Only the exact string "1" marks the address as default; any other value shows the
            // unselected circle. The flag and the 0/1 category are always set together.
            if ("1".equals(mBean.getIsDefault())) {
                iv_default_address.setBackgroundResource(R.drawable.circle_select_pressed);
                isDefaultAddress = true;
                defaultAddressCategory = 1;
            } else {
                iv_default_address.setBackgroundResource(R.drawable.circle_select_normal);
                isDefaultAddress = false;
                defaultAddressCategory = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_default_address:
                // The image and category are chosen from the old flag, and then the flag is
                // flipped. For example, false gives the pressed image, category 1, and then the
                // flag becomes true.
                if (isDefaultAddress) {
                    iv_default_address.setBackgroundResource(R.drawable.circle_select_normal);
                    defaultAddressCategory = 0;
                } else {
                    iv_default_address.setBackgroundResource(R.drawable.circle_select_pressed);
                    defaultAddressCategory = 1;
                }
                isDefaultAddress = !isDefaultAddress;
                break;
            case R.id.rl_add_area:
                // The picked region comes back through onActivityResult under REQUEST_SELECT_AREA.
                intent = new Intent(mContext, AddressAreaSelectActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_AREA);
                break;
            case R.id.btn_save:
                // Values are trimmed, so whitespace-only input counts as empty.
                String userName = et_user_name.getText().toString().trim();
                String phone = et_add_phoned.getText().toString().trim();
                String addrDetail = et_add_detail.getText().toString().trim();
                String area = tv_area.getText().toString().trim();
                // Checks run in form order and stop at the first failure, so only one toast shows.
                // The phone format is checked only once the phone is non-empty. The region is
                // checked through the text in tv_area, not the ids.
                if (StringUtils.isEmpty(userName)) {
                    ToastUtils.shortToast(mContext, "请填写收货人姓名");
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.shortToast(mContext, "请填写手机号码");
                    return;
                }
                if (!StringUtils.isPhone(phone)) {
                    ToastUtils.shortToast(mContext, "请输入正确的手机号码");
                    return;
                }
                if (StringUtils.isEmpty(area)) {
                    ToastUtils.shortToast(mContext, "请选择所在地区");
                    return;
                }
                if (StringUtils.isEmpty(addrDetail)) {
                    ToastUtils.shortToast(mContext, "请输入详细地址");
                    return;
                }

                //添加或修改地址请求
                RequestParams params = new RequestParams();
                // Every field goes as a form body parameter; isDefault is sent as the text "0" or
                // "1".
                params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
                //省份Id
                params.addBodyParameter("provinceId", provinceId);
                //城市Id
                params.addBodyParameter("cityId", cityId);
                //区县Id
                params.addBodyParameter("districtId", districtId);
                // 详细地址
                params.addBodyParameter("address", addrDetail);
                //收货人
                params.addBodyParameter("recipient", userName);
                // 手机号码
                params.addBodyParameter("recipientMobile", phone);
                // 是否设置为默认地址 0表示非默认地址   1表示默认地址
                params.addBodyParameter("isDefault", defaultAddressCategory + "");
                // Editing adds the bean's addressId and posts to the edit URL. Both branches share
                // the same callback type.
                if (isEdit) {
                    params.addBodyParameter("addressId", mBean.getAddressId());
                    mHttp.doPost(URLConstants.ADDRESS_EDIT, params, new AddressAddCallBack());
                } else {
                    mHttp.doPost(URLConstants.ADDRESS_ADD, params, new AddressAddCallBack());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the ids and tv_area unchanged.
        String area = "";
        if (requestCode == REQUEST_SELECT_AREA && resultCode == Activity.RESULT_OK) {
            // These keys must match the extras that AddressAreaSelectActivity puts into its result
            // intent.
            area = data.getStringExtra("area");
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            districtId = data.getStringExtra("districtId");
            tv_area.setText(area);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity itself, not ones consumed by a child view, hide the
        // keyboard on ACTION_DOWN. The event is still passed to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus is null when no view holds focus, so both checks guard the hide
            // call.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 添加或修改地址请求回调类
     */
    class AddressAddCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // A new dialog is created for each request and stored in the field so that onSuccess
            // and onFailure can dismiss it.
            mLoadingDailog = CustomDialog.createDialog(AddressAddActivity.this, true, "正在提交...");
            mLoadingDailog.show();
            super.onStart();
        }

        @Override
        public void onSuccess(String result) {
            // The dialog is dismissed before parsing, so it closes whatever the status is.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // If status is absent, getIntValue yields 0, which falls through to the toast branch.
            JSONObject json = JSON.parseObject(result);
            int status = json.getIntValue("status");
            String msg = json.getString("msg");
            if (status == 1) {
                // When opened from order submission, a fresh OrderSubmitActivity is started
                // instead of returning a result. Otherwise the caller gets RESULT_OK with no data.
                if (isOrderSumbit) {
                    Intent intent = new Intent(mContext, OrderSubmitActivity.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK);
                }
                ((Activity) mContext).finish();
            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                // These four status codes hand off to LoginUtils.loginAgain and leave the form
                // open.
                LoginUtils.loginAgain(AddressAddActivity.this, true);
            } else {
                // Any other status shows the server's msg text.
                ToastUtils.shortToast(mContext, msg);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // On failure the dialog closes and the form keeps its input; no message is shown.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
