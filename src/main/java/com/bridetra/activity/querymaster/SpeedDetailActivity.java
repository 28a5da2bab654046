/*
 * Shows transmission maintenance details for a car and gearbox passed in as serializable extras.
 * SpeedDetailP fetches the data and calls back refreshSpeedDetail, onGearBoxInfoEmpty or
 * setSharePath. Those callbacks fill the text views and store the image lists, price-detail text,
 * goods id and share fields that the click handlers read later. Some links stay disabled until
 * detail data arrives. Share sends a WeChat mini-program message to a chat through the IWXAPI
 * registered in initView.
 */
package com.bridetra.activity.querymaster;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.goods.GoodsImageActivity;
import com.bridetra.bean.ImageAdsBean;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.SpeedDetailRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.interfaces.querymaster.SpeedDetailActivityI;
import com.bridetra.presenter.querymaster.SpeedDetailP;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.ShareUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.view.Titlebar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 变速箱详情
 */
public class SpeedDetailActivity extends BaseActivity implements SpeedDetailActivityI, View.OnClickListener {

    private String mGoodsId;
    private TextView mTvCarInfo, mTvGearboxTypeNumber, mTvGearboxType, mTvTotalAmount, mTvTotalAmountDetail, mTvGearboxOil,
            mTvGearboxOilImage, mTvGravityOilChange, mTvWorkPrice, mTvoilChangeBiblesImage, mTvGearBoxPerfect, mTvConnectorName, mTvConnectorImages;
    private LinearLayout mLlGearBoxInfo;
    private Titlebar mTitlebar;
    private SpeedDetailP mSpeedDetailP;
    private VinQueryCarBean mVinQueryCarBean;
    private GearBoxBean mGearBoxBean;
    private boolean mIsVinQuery;
    /**
     * Starts as a header line, and refreshSpeedDetail adds the detail and oil price layers to it,
     * each ending in a newline; the price dialog shows the whole text.
     */
    private String mPriceDetailContent = "总价明细\n";
    private Dialog mPriceDetailDialog;
    /**
     * These three lists stay null until refreshSpeedDetail stores them, and their getters handle
     * null or empty by showing a toast.
     */
    private List<SpeedDetailRsp.DataBean.OilChangeBiblesBean> oilChangeBibles;
    private List<SpeedDetailRsp.DataBean.OilImagesBean> mOilImagesList;
    private List<SpeedDetailRsp.DataBean.ConnectorImagesBean> mConnectorImagesList;

    private ImageView mIvShare;
    /**
     * Copied from the transpond data and used as the mini-program type in onShare.
     */
    private int mLiteVersion;
    private IWXAPI wxApi;
    private String mSharePath, mShareOriginalId, mShareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_speed_detail);
        // The views and wxApi are set up before the extras are read, so they already exist when
        // the presenter calls back.
        initView();
        Bundle bundle = getIntent().getExtras();
        mVinQueryCarBean = (VinQueryCarBean) bundle.getSerializable("carBean");
        mGearBoxBean = (GearBoxBean) bundle.getSerializable("boxBean");
        mIsVinQuery = bundle.getBoolean("isVinQuery", false);
        mSpeedDetailP = new SpeedDetailP(this, this);
        // The presenter is created in every case, but no request is made when either bean is
        // missing, so the disabled links stay off.
        if (null == mVinQueryCarBean || null == mGearBoxBean) {
            return;
        }
        mSpeedDetailP.getSpeedDetail(mVinQueryCarBean, mGearBoxBean, mIsVinQuery);
    }

    private void initView() {
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        mTitlebar.setTitle("变速箱详情");
        mTitlebar.showHomeIcon(true);
        mTitlebar.getFlHome().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getActivityManager(SpeedDetailActivity.this).showQueryMasterHome();
            }
        });
        mTvCarInfo = (TextView) findViewById(R.id.tv_car_info);
        mTvGearboxTypeNumber = (TextView) findViewById(R.id.tv_gearbox_type_number);
        mTvGearboxType = (TextView) findViewById(R.id.tv_gearbox_type);
        mTvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        mTvTotalAmountDetail = (TextView) findViewById(R.id.tv_total_amount_detail);
        mTvGearboxOil = (TextView) findViewById(R.id.tv_gearbox_oil);
        mTvGearboxOil.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvGearboxOil.getPaint().setAntiAlias(true);//抗锯齿
        mTvGearboxOilImage = (TextView) findViewById(R.id.tv_gearbox_oil_image);
        mTvGravityOilChange = (TextView) findViewById(R.id.tv_gravityOilChange);
        mTvWorkPrice = (TextView) findViewById(R.id.tv_workPrice);
        mTvoilChangeBiblesImage = (TextView) findViewById(R.id.tv_oilChangeBibles_image);
        mLlGearBoxInfo = (LinearLayout) findViewById(R.id.ll_gearbox_info);
        mTvGearBoxPerfect = (TextView) findViewById(R.id.tv_gearbox_perfect);
        mTvConnectorName = (TextView) findViewById(R.id.tv_connector_name);
        mTvConnectorImages = (TextView) findViewById(R.id.tv_connectorImages);

        mIvShare = (ImageView) findViewById(R.id.iv_share);

        mTvTotalAmountDetail.setOnClickListener(this);
        mTvGearboxOilImage.setOnClickListener(this);
        mTvoilChangeBiblesImage.setOnClickListener(this);
        mTvGearboxOil.setOnClickListener(this);
        mTvConnectorImages.setOnClickListener(this);
        // These three links start disabled because their data comes only from refreshSpeedDetail.
        // The oil and connector-image links stay clickable and rely on their own empty checks.
        mTvTotalAmountDetail.setEnabled(false);
        mTvGearboxOilImage.setEnabled(false);
        mTvoilChangeBiblesImage.setEnabled(false);

        mIvShare.setOnClickListener(this);

        // The app id is registered here, before onShare calls sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, BaseConstants.WEIXIN_APP_ID, true);
        wxApi.registerApp(BaseConstants.WEIXIN_APP_ID);
    }

    @Override
    public void refreshSpeedDetail(SpeedDetailRsp.DataBean data) {
        // The block is shown first and hidden again below if no oil model came back.
        mLlGearBoxInfo.setVisibility(View.VISIBLE);
        SpeedDetailRsp.DataBean.CarInfoBean carInfo = data.getCarInfo();
        if (carInfo != null) {
            // The four fields are joined by single spaces, each passed through isEmptyInit.
            mTvCarInfo.setText(StringUtils.isEmptyInit(carInfo.getCarBrand()) + " " + StringUtils.isEmptyInit(carInfo.getCarModel()) + " " + StringUtils.isEmptyInit(carInfo.getEmssion()) + " " + StringUtils.isEmptyInit(carInfo.getCarYear()));
            // Missing parts fall back to "-", so gearbox info "6AT" with no gear count shows "6AT
            // / -".
            mTvGearboxTypeNumber.setText(StringUtils.isEmptyDefault(carInfo.getGearboxInfo(), "-") + " / " + StringUtils.isEmptyDefault(carInfo.getGearsNumber(), "-"));
            mTvGearboxType.setText(StringUtils.isEmptyDefault(carInfo.getGearboxModelLevel(), "-"));
        }
        SpeedDetailRsp.DataBean.CarMaintenanceBean carMaintenance = data.getCarMaintenance();
        // With no maintenance data or no oil model, the "perfect" view replaces the info block.
        // The method returns before storing the lists or enabling the links.
        if (carMaintenance == null || StringUtils.isEmpty(carMaintenance.getOilModel())) {
            mLlGearBoxInfo.setVisibility(View.GONE);
            mTvGearBoxPerfect.setVisibility(View.VISIBLE);
            return;
        }
        if (carMaintenance != null) {
            mTvTotalAmount.setText("¥" + StringUtils.isEmptyDefault(carMaintenance.getTotalPrice(), "0"));
            mTvGearboxOil.setText(StringUtils.isEmptyInit(carMaintenance.getOilModel()));
            String gravityOilChange = "重力换油量: " + StringUtils.isEmptyDefault(carMaintenance.getGravityOilChange(), "-");
            // The cycle line is added only when present, so the text is one line ("重力换油量: x") or
            // two with "\n循环换油量: y".
            if (!StringUtils.isEmpty(carMaintenance.getCycleOilChange())) {
                gravityOilChange += "\n循环换油量: " + carMaintenance.getCycleOilChange();
            }
            mTvGravityOilChange.setText(gravityOilChange);
            mTvWorkPrice.setText("¥" + StringUtils.isEmptyDefault(carMaintenance.getWorkPrice(), "0"));
            // Each non-empty layer is appended with its own newline after the header.
            if (!StringUtils.isEmpty(carMaintenance.getTatalDetailLayer())) {
                mPriceDetailContent += carMaintenance.getTatalDetailLayer() + "\n";
            }
            if (!StringUtils.isEmpty(carMaintenance.getOilPriceLayer())) {
                mPriceDetailContent += carMaintenance.getOilPriceLayer() + "\n";
            }
            // An empty id makes showGoodsDetail show a toast instead of opening the goods page.
            mGoodsId = StringUtils.isEmptyDefault(carMaintenance.getGoodsId(), "");
            mTvConnectorName.setText(StringUtils.isEmptyInit(carMaintenance.getConnectorModel()));
        }
        oilChangeBibles = data.getOilChangeBibles();
        mOilImagesList = data.getOilImages();
        mConnectorImagesList = data.getConnectorImages();

        // The links are enabled only after the lists above are stored, so a click can find the
        // data.
        mTvTotalAmountDetail.setEnabled(true);
        mTvGearboxOilImage.setEnabled(true);
        mTvoilChangeBiblesImage.setEnabled(true);
    }

    @Override
    public void onGearBoxInfoEmpty() {
        // The fallback uses the beans passed in, and the gear-count half of the text is always
        // "-".
        mLlGearBoxInfo.setVisibility(View.GONE);
        mTvGearBoxPerfect.setVisibility(View.VISIBLE);
        if (null != mVinQueryCarBean) {
            mTvCarInfo.setText(StringUtils.isEmptyInit(mVinQueryCarBean.getBrandTitle()) + " " + StringUtils.isEmptyInit(mVinQueryCarBean.getCarModel()) + " " + StringUtils.isEmptyInit(mVinQueryCarBean.getEmssion()) + " " + StringUtils.isEmptyInit(mVinQueryCarBean.getCarYear()));
        }
        if (null != mGearBoxBean) {
            mTvGearboxTypeNumber.setText(StringUtils.isEmptyDefault(mGearBoxBean.getGearboxInfo(), "-") + " / " + "-");
        }
    }

    /**
     * An empty or null list shows a toast and stops. Otherwise each URL is wrapped in an
     * ImageAdsBean and passed to GoodsImageActivity under "imgs".
     */
    private void showImage(List<String> images) {
        if (ListUtils.isListEmpty(images)) {
            ToastUtils.shortToast(this, "未找到图片");
            return;
        }
        List<ImageAdsBean> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageAdsBean bean = new ImageAdsBean();
            bean.setUrl(images.get(i));
            list.add(bean);
        }
        Intent intent = new Intent(mContext, GoodsImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgs", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Collects the file name of each connector image. When there are none it shows a toast and
     * returns an empty list, which showImage then rejects.
     */
    private List<String> getConnectorImagesList() {
        List<String> imgs = new ArrayList<>();
        if (ListUtils.isListEmpty(mConnectorImagesList)) {
            ToastUtils.shortToast(this, "未找到图片");
            return imgs;
        }
        for (int i = 0; i < mConnectorImagesList.size(); i++) {
            imgs.add(mConnectorImagesList.get(i).getFileName());
        }
        return imgs;
    }

    private List<String> getOilImageList() {
        List<String> imgs = new ArrayList<>();
        if (ListUtils.isListEmpty(mOilImagesList)) {
            ToastUtils.shortToast(this, "未找到图片");
            return imgs;
        }
        for (int i = 0; i < mOilImagesList.size(); i++) {
            imgs.add(mOilImagesList.get(i).getFileName());
        }
        return imgs;
    }

    private List<String> getOilChangeBibles() {
        List<String> imgs = new ArrayList<>();
        if (ListUtils.isListEmpty(oilChangeBibles)) {
            ToastUtils.shortToast(this, "未找到图片");
            return imgs;
        }
        for (int i = 0; i < oilChangeBibles.size(); i++) {
            imgs.add(oilChangeBibles.get(i).getFileName());
        }
        return imgs;
    }

    private void showPriceDetail() {
        // A new dialog is built on each click from the current text, so later appends show up.
        mPriceDetailDialog = DialogUtils.getCommonTipDialog(this, mPriceDetailContent);
        mPriceDetailDialog.show();
    }

    private void showGoodsDetail() {
        if (StringUtils.isEmpty(mGoodsId)) {
            ToastUtils.shortToast(this, "未获取到商品信息");
            return;
        }
        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
        intent.putExtra("goods_id", mGoodsId);
        startActivity(intent);
    }

    private void onShare() {
        // mSharePath is set only by setSharePath, so sharing is blocked until the transpond data
        // has arrived.
        if (StringUtils.isEmpty(mSharePath)) {
            ToastUtils.shortToast(this, "未获取到分享信息");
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
        Drawable drawable = getResources().getDrawable(R.drawable.ic_share_logo);
        Bitmap bitmap = ShareUtils.drawableToBitmap(drawable);
        // The cover image is set only if the drawable turns into a bitmap. Otherwise the message
        // goes without a thumbnail.
        if (bitmap != null) {
            msg.thumbData = ShareUtils.bmpToByteArray(bitmap, true);   // 小程序消息封面图片
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.buildTransaction("miniProgram"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        wxApi.sendReq(req);
    }

    @Override
    public void setSharePath(SpeedDetailRsp.DataBean data) {
        // Without transpond data the share icon is hidden and the share fields keep their earlier
        // values.
        SpeedDetailRsp.DataBean.TranspondBean transpond = data.getTranspond();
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
    public void onClick(View v) {
        // Each clickable view maps to one action, and ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_total_amount_detail:
                showPriceDetail();
                break;
            case R.id.tv_gearbox_oil_image:
                showImage(getOilImageList());
                break;
            case R.id.tv_oilChangeBibles_image:
                showImage(getOilChangeBibles());
                break;
            case R.id.tv_gearbox_oil:
                showGoodsDetail();
                break;
            case R.id.iv_share:
                onShare();
                break;
            case R.id.tv_connectorImages:
                showImage(getConnectorImagesList());
                break;
            default:
                break;
        }
    }
}
