/*
 * Shows engine-oil specifications for a vehicle identified by carIds or a VIN, lists matching
 * goods, and offers sharing to WeChat as a mini-program card. onCreate first registers the WeChat
 * API in initView, then initdata asks OilDetailP to load the details. The presenter answers
 * through refreshOilDetail, setSharePath and onOilInfoEmpty. The share fields stored by
 * setSharePath stay on the activity until onShare reads them when the share icon is tapped. A
 * disclaimer in the response opens a tip dialog whose button closes it.
 */
package com.bridetra.activity.querymaster;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.adapter.list.querymaster.OilGoodListAdapter;
import com.bridetra.bean.querymaster.OilDetailRsp;
import com.bridetra.interfaces.querymaster.OilDetailActivityI;
import com.bridetra.presenter.querymaster.OilDetailP;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.ShareUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.view.NonScrollListView;
import com.bridetra.view.Titlebar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Desc:润滑油详情页
 */
public class OilDetailActivity extends BaseActivityNew implements OilDetailActivityI, View.OnClickListener {

    private Titlebar mTitlebar;
    private TextView mTvCarInfo;
    private TextView mTvLevel;
    private TextView mTvNianDu;
    private TextView mTvJiaZhuLiang;
    private TextView mTvCategory;
    private TextView mTvtNoticeInfo;
    private LinearLayout mLlGearboxInfo;
    private NonScrollListView mListView;
    private boolean mIsVinQuery;
    private String mVin;
    private String mCarIds;
    private OilDetailP mOilDetailP;
    private ImageView mIvShare;
    /**
     * Copied from the share data and passed on as the mini-program type when sharing.
     */
    private int mLiteVersion;//小程序类型
    private String mSharePath;
    private String mShareOriginalId;
    private String mShareTitle;
    /**
     * Kept in a field so the dialog's own button can dismiss it and clear the reference.
     */
    private Dialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oil_detail);
        initView();
        initdata();
    }


    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("润滑油详情");

        mTvCarInfo = (TextView) findViewById(R.id.tv_car_info);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mTvNianDu = (TextView) findViewById(R.id.tv_niandu);
        mTvJiaZhuLiang = (TextView) findViewById(R.id.tv_jiazhuliang);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvtNoticeInfo = (TextView) findViewById(R.id.tv_notice_info);
        mListView = (NonScrollListView) findViewById(R.id.listView);

        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mLlGearboxInfo = (LinearLayout) findViewById(R.id.ll_gearbox_info);
        mIvShare.setOnClickListener(this);
        // Created and registered before initdata starts the request, so wxApi already exists by
        // the time the share icon can be tapped. The true argument asks WeChat to check the app's
        // signature.
        wxApi = WXAPIFactory.createWXAPI(this, BaseConstants.WEIXIN_APP_ID, true);
        wxApi.registerApp(BaseConstants.WEIXIN_APP_ID);
    }

    private void initdata() {
        mOilDetailP = new OilDetailP(this, this);
        Bundle mExtras = getIntent().getExtras();
        mIsVinQuery = mExtras.getBoolean("isVinQuery", false);
        // The defaults apply only when a key is absent or null: no car ids becomes "0" and no VIN
        // becomes "".
        mVin = mExtras.getString("vin", "");
        mCarIds = mExtras.getString("carIds", "0");
        // Only the car ids and the VIN go to the presenter, and its results come back through the
        // callbacks below.
        mOilDetailP.getSpeedDetail(mCarIds, mVin);
    }


    @Override
    public void refreshOilDetail(OilDetailRsp.DataBean dataBean) {//刷新UI
        OilDetailRsp.DataBean.CarInfoBean carInfo = dataBean.getCarInfo();
        // The car info block is optional; when it is missing, the vehicle name keeps its layout
        // text.
        if (carInfo != null) {
            mTvCarInfo.setText(StringUtils.isEmptyInit(carInfo.getAmVehicleName()));
        }
        mTvtNoticeInfo.setText(StringUtils.isEmptyInit(dataBean.getNoticeInfo()));

        OilDetailRsp.DataBean.EngineOilParamsBean engineOilParams = dataBean.getEngineOilParams();
        if (engineOilParams != null) {
            mTvLevel.setText(StringUtils.isEmptyInit(engineOilParams.getOilGrade()));
            mTvNianDu.setText(StringUtils.isEmptyInit(engineOilParams.getViscosityGrade()));
            // The amount and its unit are joined with no separator; for example, "4" and "L"
            // display as "4L".
            mTvJiaZhuLiang.setText(StringUtils.isEmptyInit(engineOilParams.getAmount()) + StringUtils.isEmptyInit(engineOilParams.getUnit()));
            mTvCategory.setText(StringUtils.isEmptyDefault(engineOilParams.getOilType(), "-"));
        }

        String disclaimer = dataBean.getDisclaimer();//获取免责声明信息
        // An empty or missing disclaimer means no dialog; otherwise one is built on every refresh
        // that carries a disclaimer.
        if (!StringUtils.isEmpty(disclaimer)) {
            showTip(disclaimer);
        }

        List<OilDetailRsp.DataBean.EngineOilListBean> engineOilList = dataBean.getEngineOilList();
        // The adapter is attached only when the list has items; an empty list leaves the ListView
        // without an adapter.
        if (!ListUtils.isListEmpty(engineOilList)) {
            OilGoodListAdapter mPBAdapter = new OilGoodListAdapter(mContext, engineOilList);
            mPBAdapter.setOnItemClick(new OilGoodListAdapter.OnGoodItemClickListener() {
                @Override
                public void onItemclick(OilDetailRsp.DataBean.EngineOilListBean engineOilListBean) {
                    if (engineOilListBean != null) {
                        String goodsId = engineOilListBean.getGoodsId();
                        // A product without a goods id only produces a toast. Otherwise the
                        // product page opens with that id passed as "goods_id".
                        if (StringUtils.isEmpty(goodsId)) {
                            ToastUtils.shortToast(OilDetailActivity.this, "未获取到商品信息");
                        } else {
                            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                            intent.putExtra("goods_id", goodsId);
                            startActivity(intent);
                        }
                    }
                }
            });
            mListView.setAdapter(mPBAdapter);
        }
    }

    private void showTip(String tip) {
        // The click handler dismisses the dialog and sets the field to null, so a later disclaimer
        // builds a new dialog instead of reusing a closed one.
        mTipDialog = DialogUtils.getTipDialog(this, "免责声明", tip,
                "我已阅读并同意免责声明", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipDialog != null && mTipDialog.isShowing()) {
                            mTipDialog.dismiss();
                            mTipDialog = null;
                        }
                    }
                });
    }

    @Override
    public void setSharePath(OilDetailRsp.DataBean.TranspondBean transpond) {
        // A null transpond hides the share icon and leaves the stored share fields unchanged.
        // Otherwise the icon is shown and each text field is normalized before it is stored.
        if (transpond != null) {
            mIvShare.setVisibility(View.VISIBLE);
            mSharePath = StringUtils.isEmptyInit(transpond.getPath());
            mShareOriginalId = StringUtils.isEmptyInit(transpond.getOriginal_id());
            mShareTitle = StringUtils.isEmptyInit(transpond.getTitle());
            mLiteVersion = transpond.getMINIPROGRAM_TYPE_PREVIEW();
        } else {
            mIvShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOilInfoEmpty() {
        // With no oil data, both the gearbox info block and the goods list are hidden.
        mLlGearboxInfo.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    private void onShare() {
        // This guards against a tap when no share path was stored, for example when setSharePath
        // never received data or received a blank path.
        if (StringUtils.isEmpty(mSharePath)) {
            ToastUtils.shortToast(OilDetailActivity.this, "未获取到分享信息");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = mLiteVersion;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = mShareOriginalId;     // 小程序原始id
        miniProgramObj.path = mSharePath;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = mShareTitle;                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        // The thumbnail is built from the bundled logo. If converting it to a bitmap returns null,
        // the message is sent without a cover image.
        Drawable myDraw = getResources().getDrawable(R.drawable.ic_share_logo);
        Bitmap thumb = ShareUtils.drawableToBitmap(myDraw);
        if (null != thumb) {
            msg.thumbData = ShareUtils.bmpToByteArray(thumb, true);  // 小程序消息封面图片
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is built from "miniProgram", so a response from WeChat can be
        // matched back to this request.
        req.transaction = ShareUtils.buildTransaction("miniProgram");
        req.message = msg;
        // The scene is fixed to a chat session, so the card is sent to a single conversation
        // rather than posted to the user's timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        wxApi.sendReq(req);
    }

    /**
     * Assigned in initView and used only by onShare.
     */
    private IWXAPI wxApi;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                onShare();
                break;
            default:
                break;
        }
    }
}
