/*
 * Home screen fragment for starting vehicle lookups by VIN: scanning, typing a VIN, picking an
 * image, or choosing a car model. Each entry is gated by a stored daily query count, and the
 * presenter reports results back through the interface callbacks here, which open the
 * single-result or model-list screen and bump the stored count. When the opType argument is 1, the
 * fragment also locates the device with the Baidu location client, retrying once, and passes
 * province, city and district to the presenter's agent check. On view creation it registers with
 * EventBus, so scan and history events also trigger VIN queries, and it fetches the app version to
 * offer an update popup.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.VinSelectImgActivity;
import com.bridetra.activity.querymaster.master2_0.Master2CarListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.activity.querymaster.master2_0.Master2SelectCarModelActivity;
import com.bridetra.activity.querymaster.master2_0.UpdateUserInfoActivity;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.interfaces.DialogClickListener;
import com.bridetra.interfaces.querymaster.master_2.Master2HomeFragmentI;
import com.bridetra.presenter.querymaster.master_2.Master2HomeP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.view.InputVinDialog;
import com.bridetra.view.VersionPopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click handler, presenter view and VIN dialog key listener, so all query paths end in the
 * same presenter call, vinOrCarQuery("vin", …).
 */
public class QMaster2HomeFragment extends BaseFragment implements View.OnClickListener, Master2HomeFragmentI, InputVinDialog.KeyClickListener {

    private View mContentView;
    private LinearLayout mLlScan;
    private LinearLayout mLlInputVin;
    private LinearLayout mLlSelectCarModel;
    private LinearLayout mLLImageIdentify;
    private Master2HomeP mMaster2HomeP;
    /**
     * Read from the fragment arguments; 1 hides the back button, enables location and the agent
     * check, and applies the daily query limit.
     */
    private int mOpType;
    private TextView mTvHasAgents;
    private RelativeLayout mRlHomeRoot;
    private String serverVersion;
    private String localVersion;
    /**
     * Filled from the version response and handed to the update popup; stays 0 when the response
     * lacks the field.
     */
    private int isForceUpdate = 0;
    /**
     * All share outcomes are ignored; the listener exists only because the share action takes a
     * callback.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    //弹框
    private VersionPopupWindow mpopupWindow;
    private String linkStr;
    private String contentStr;
    private ImageView mIvShare;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener;
    /**
     * Kept so that presenter result callbacks can close the dialog once a query succeeds; it is
     * null when no dialog was opened yet.
     */
    private InputVinDialog mInputVinDialog;
    /**
     * Counts location callbacks; initData resets it to 0, and the listener uses it to allow a
     * single retry.
     */
    private int mGetLocationCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; a missing "opType" key falls back to 0.
        mOpType = getArguments().getInt("opType", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_query_master2_home, container, false);
        // onCreateView can run again for the same fragment instance when its view is rebuilt,
        // while unregistering happens only in onDestroy, so a second register is avoided.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must come first because initView ends with getVersionInfo, which calls the
        // presenter created in initData.
        initData();
        initView();
        return mContentView;
    }

    private void initView() {
        ImageView ivBack = (ImageView) mContentView.findViewById(R.id.iv_master2_back);
        ivBack.setVisibility(mOpType == 1 ? View.GONE : View.VISIBLE);
        ivBack.setOnClickListener(this);
        mLlScan = (LinearLayout) mContentView.findViewById(R.id.ll_master2_scan);
        mLlInputVin = (LinearLayout) mContentView.findViewById(R.id.ll_input_vin);
        mLlSelectCarModel = (LinearLayout) mContentView.findViewById(R.id.ll_select_carmodel);
        mLLImageIdentify = (LinearLayout) mContentView.findViewById(R.id.ll_image_identify);
        mTvHasAgents = (TextView) mContentView.findViewById(R.id.tv_has_agents);
        mRlHomeRoot = (RelativeLayout) mContentView.findViewById(R.id.rl_home_root);
        mIvShare = (ImageView) mContentView.findViewById(R.id.iv_master2_share);
        mLlScan.setOnClickListener(this);
        mLlInputVin.setOnClickListener(this);
        mLlSelectCarModel.setOnClickListener(this);
        mTvHasAgents.setOnClickListener(this);
        mLLImageIdentify.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        // The version check runs only after mRlHomeRoot is set, because the update popup is
        // anchored to it.
        getVersionInfo();
    }

    private void initData() {
        mGetLocationCount = 0;
        mMaster2HomeP = new Master2HomeP(this, getActivity());
        // Location work and the agent check are only needed for opType 1, so the client is not
        // created otherwise.
        if (mOpType == 1) {
            myListener = new MyLocationListener();//定位
            initBDLocation();
            checkPermission();
        }
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(getActivity()).constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The client is started only once the location permission callback
                            // grants access.
                            mLocationClient.start();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            stopBdLocation();
                            Log.i("location", "未开启定位权限");
                        }
                    });
        } else {
            // Below Android 6 location permissions are granted at install time, so the client
            // starts without a runtime request.
            mLocationClient.start();
        }
    }

    private void initBDLocation() {
        // Built on the application object rather than the fragment's activity.
        mLocationClient = new LocationClient(App.getInstance());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);//注册监听函数
        //可选，设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(2000);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);//可选，设置是否使用地址信息，默认false
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        mLocationClient.setLocOption(option);
    }


    private void showInpuVin() {
        // A fresh dialog is built on each tap; confirming does not close it, and only a successful
        // query result dismisses it.
        mInputVinDialog = new InputVinDialog(getActivity());
        mInputVinDialog.setKeyClickListener(this);
        mInputVinDialog.setCallBack(new DialogClickListener() {
            @Override
            public void onClick(int btnId) {
                if (btnId == R.id.btn_confirm) {
                    String vinStr = mInputVinDialog.getVinStr();
                    vinSearch(vinStr);
                }
            }
        });
        mInputVinDialog.show();
    }

    @Override
    public void onSearchKeyClick(String vinStr) {
        // Blank input from the keyboard search key is ignored; the confirm button path has no such
        // check.
        if (!StringUtils.isEmpty(vinStr)) {
            vinSearch(vinStr);
        }
    }

    private void vinSearch(String vinStr) {
        // Spaces typed to group characters are stripped before querying, e.g. "AB 12 3" becomes
        // "AB123".
        String replace = vinStr.replace(" ", "");
        mMaster2HomeP.vinOrCarQuery("vin", replace, "");
    }

    private void selectCarModel() {
        startActivity(new Intent(getActivity(), Master2SelectCarModelActivity.class));
    }

    private void updateUserInfo() {
        startActivity(new Intent(getActivity(), UpdateUserInfoActivity.class));
    }

    /**
     * Returns true without counting for opType 0 or user level 2 and above; otherwise the stored
     * total must stay below the stored limit, e.g. total 5 with limit 5 is refused with a toast.
     */
    private boolean canQueryCarInfo() {
        int userLevel = SharedPreferencesUtils.getUserLevel();
        if (mOpType == 0 || userLevel >= 2) {
            return true;
        }
        int queryTotal = SharedPreferencesUtils.getQueryTotal();        //当前
        int queryLimitCount = SharedPreferencesUtils.getQueryLimitCount();//限制
        if (queryTotal >= queryLimitCount) {
            ToastUtils.shortToast(getActivity(), "已经超过今日可查询次数");
            return false;
        } else {
            return true;
        }
    }

    private void imageIdentify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage permission is only checked here, not requested; without it the user is sent
            // to the app settings page and no image is picked.
            boolean hasPermission = XXPermissions.isHasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission) {
                selectImage();
            } else {
                ToastUtils.shortToast(getActivity(), "请前往应用设置开启文件存储权限");
                XXPermissions.gotoPermissionSettings(App.getInstance());//准确跳转设置
            }
        } else {
            selectImage();
        }
    }

    private void selectImage() {
        Intent intent = new Intent(getActivity(), VinSelectImgActivity.class);
        // scanType 3 selects the image mode of the picker screen.
        intent.putExtra("scanType", 3);
        startActivity(intent);
    }

    private void getVersionInfo() {
        mMaster2HomeP.getAppVersion(new GetVersionCallBack());
    }

    /**
     * Called from the version callback after serverVersion, contentStr, linkStr and isForceUpdate
     * are set; it returns early when either version is blank or both are equal.
     */
    public void checkVersion() {
        localVersion = BaseUtils.getVersionName(getActivity());
        if (StringUtils.isEmpty(localVersion) || StringUtils.isEmpty(serverVersion) || localVersion.equals(serverVersion)) {
            return;
        }
        try {
            //比较
            String[] ts = localVersion.split("\\.");
            String[] ss1 = serverVersion.split("\\.");
            String s1 = "";
            for (int i = 0; i < ts.length; i++) {
                String t = ts[i];
                s1 = s1 + t;
            }
            String s2 = "";
            for (int i = 0; i < ss1.length; i++) {
                String t = ss1[i];
                s2 = s2 + t;
            }
            if (!StringUtils.isEmpty(s1) && !StringUtils.isEmpty(s2)) {
                // The popup appears only when isNewerVersion(local, server) returns true, and it
                // is centred over the home root layout.
                if (BaseUtils.isNewerVersion(localVersion, serverVersion)) {
                    //更新
                    mpopupWindow = new VersionPopupWindow(getActivity(), serverVersion, contentStr, linkStr, isForceUpdate);
                    mpopupWindow.showAtLocation(mRlHomeRoot, Gravity.CENTER, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is visible only when opType is not 1 and closes the whole host activity.
            case R.id.iv_master2_back:
                getActivity().finish();
                break;
            case R.id.iv_master2_share:
                shareApp();
                break;
            case R.id.ll_image_identify:
                // Every query entry is checked against the daily limit first; the agents text
                // entry below is not.
                boolean canQuery0 = canQueryCarInfo();
                if (canQuery0) {
                    imageIdentify();
                }
                break;
            case R.id.ll_input_vin:
                boolean canQuery = canQueryCarInfo();
                if (canQuery) {
                    showInpuVin();
                }
                break;
            case R.id.ll_master2_scan:
                boolean canQuery1 = canQueryCarInfo();
                if (canQuery1) {
                    IntentUtils.showScanActivity(getActivity(), false, 1);
                }
                break;
            case R.id.ll_select_carmodel:
                boolean canQuery2 = canQueryCarInfo();
                if (canQuery2) {
                    selectCarModel();
                }
                break;
            // Visible only after the agent check reports an agent in opType 1 mode, and opens the
            // user info update screen.
            case R.id.tv_has_agents:
                updateUserInfo();
                break;
        }
    }

    @Override
    public void onVinQueryResult(String carModel, String vin) {
        if (mInputVinDialog != null) {
            mInputVinDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), Master2ScanResultActivity.class);
        intent.putExtra("vinInfo", carModel);
        intent.putExtra("type", "vin");
        intent.putExtra("vin", vin);
        startActivity(intent);
    }

    @Override
    public void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList) {
        if (mInputVinDialog != null) {
            mInputVinDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), Master2CarListActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the presenter's list to be serializable at runtime, or a
        // ClassCastException is thrown before the screen opens.
        bundle.putSerializable("carList", (Serializable) carList);
        bundle.putString("type", "vin");//vin
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onUpdateQueryTotal() {
        int queryTotal = SharedPreferencesUtils.getQueryTotal();
        queryTotal++;
        SharedPreferencesUtils.saveQueryTotal(queryTotal);//查询总数+1
        EventBus.getDefault().post(new AllEvent.Master2QueryCountEvent(queryTotal));
        EventBus.getDefault().post(new AllEvent.Master2VinHistory(false));//重新获取历史
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVinScanResult(AllEvent.VinScanResultEvent event) {
        String vinStr = event.getVinStr();
        if (StringUtils.isEmpty(vinStr)) {
            ToastUtils.shortToast(getActivity(), "未获取到VIN码，请重新识别！");
            return;
        }
        mMaster2HomeP.vinOrCarQuery("vin", vinStr, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchRecondResult(AllEvent.VinSearchRecondEvent event) {
        String vin = event.getVin();
        mMaster2HomeP.vinOrCarQuery("vin", vin, "");
    }

    @Override
    public void onCheckAgentsResult(boolean hasAgent) {
        Log.i("welcome", "hasAgents=" + hasAgent);
        // The agents entry shows only when an agent exists and opType is 1; the result is also
        // stored as 1 or 0.
        mTvHasAgents.setVisibility(hasAgent && mOpType == 1 ? View.VISIBLE : View.GONE);
        SharedPreferencesUtils.saveQueryAgentType(hasAgent ? 1 : 0);
    }

    /**
     * Does nothing unless the client is running; nulling the field afterwards makes the listener
     * skip its restart branch for late callbacks.
     */
    private void stopBdLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient = null;
        }
    }

    /**
     * Builds a web share card with title, description and a drawable thumbnail and opens a share
     * panel limited to four targets; any exception is only logged.
     */
    private void shareApp() {
        try {
            String url = "http://www.shop.example/download";
            UMWeb web = new UMWeb(url);
            web.setTitle("示例商城-正品·佳配·聚优汇");//标题
            web.setDescription("汽车用品和配件B2B电商交易服务平台！全准快好省 ·一站式· 100%正品！");//描述
            UMImage image = new UMImage(getActivity(), R.drawable.ic_share_logo);
            web.setThumb(image);  //缩略图
            new ShareAction(getActivity())
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(shareListener)
                    .open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the event bus no longer delivers events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses the version response; only status "1" with a non-empty nested data string updates the
     * version fields and runs checkVersion.
     */
    class GetVersionCallBack extends MyHttpCallback {

        @Override
        public void onSuccess(String result) {
            JSONObject rootJson = JSON.parseObject(result);
            String status = rootJson.getString("status");
            if ("1".equals(status)) {
                String data = rootJson.getString("data");
                if (!StringUtils.isEmpty(data)) {
                    JSONObject dataJson = JSON.parseObject(data);
                    // Concatenating with "" turns a missing field into the text "null" instead of
                    // a null reference, so checkVersion still sees a non-empty string.
                    serverVersion = "" + dataJson.getString("versionNo");
                    linkStr = "" + dataJson.getString("link");
                    contentStr = "" + dataJson.getString("updatedContent");
                    // The fastjson getIntValue call returns 0 when the field is absent.
                    isForceUpdate = dataJson.getIntValue("isForceUpdate");
                    checkVersion();
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {

        }
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Counted before any checks, so failed or partial fixes also use up the single retry.
            mGetLocationCount++;
            // A null location or a server error clears all three fields, which then leads to a
            // retry or a stop below.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                mProvince = "";
                mCity = "";
                mDistrict = "";
            } else {
                Log.i("location", location.getProvince() + location.getCity() + location.getDistrict());
                String province = StringUtils.isEmptyInit(location.getProvince());
                String city = StringUtils.isEmptyInit(location.getCity());
                String district = StringUtils.isEmptyInit(location.getDistrict());
                // When only the city is known, the province is derived from it, e.g. city "北京市"
                // gives province "北京"; a city without the trailing 市 is copied as is.
                if (StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                    if (city.endsWith("市")) {
                        province = city.substring(0, city.length() - 1);
                    } else {
                        province = city;
                    }
                }
                mProvince = province;
                mCity = city;
                mDistrict = district;
            }
            Log.i("location", "mProvince=" + mProvince + "  mCity= " + mCity + " mDistrict=" + mDistrict);
            // A fix missing city or district is retried once: the first callback restarts the
            // client, and the second stops it without an agent check.
            if (StringUtils.isNull(mCity) || StringUtils.isNull(mDistrict)) {
                if (mGetLocationCount < 2) {
                    if (mLocationClient != null) {
                        mLocationClient.start();//再次自动定位
                    }
                } else {
                    stopBdLocation();
                }
            } else {
                // The client is stopped before the agent check so further periodic fixes do not
                // repeat the check, which receives city, province and district in that order.
                stopBdLocation();
                mMaster2HomeP.checkAgents(mCity, StringUtils.isEmptyInit(mProvince), mDistrict);
            }
        }
    }
}
