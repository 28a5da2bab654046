/*
 * Provides the screen where a user starts a car lookup by VIN, either by scanning, by typing it in
 * a dialog or by recognising it from an image; the daily limit in canQueryCarInfo gates each of
 * these three entries. Every VIN ends up in Master2AllP.vinOrCarQuery, and the presenter answers
 * through the Master2AllFragmentI callbacks. showAllVinInfo opens a screen for one car, and
 * showVinMoreCarModelList opens a list. onUpdateQueryTotal raises the stored daily count and
 * broadcasts it over EventBus. The fragment also takes VINs from EventBus scan and search-record
 * events, registering in onCreateView and unregistering in onDestroy.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.bridetra.R;
import com.bridetra.activity.VinSelectImgActivity;
import com.bridetra.activity.querymaster.master2_0.Master2CarListActivity;
import com.bridetra.activity.querymaster.master2_0.Master2ScanResultActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;
import com.bridetra.activity.querymaster.master2_0.UpdateUserInfoActivity;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.all.MasterAllVinInfoRsp;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.interfaces.DialogClickListener;
import com.bridetra.interfaces.querymaster.master_2.Master2AllFragmentI;
import com.bridetra.presenter.querymaster.master_2.Master2AllP;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.WRKShareUtil;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.view.InputVinDialog;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QMaster2AllFragment extends BaseFragment implements View.OnClickListener, Master2AllFragmentI, InputVinDialog.KeyClickListener {
    private View mContentView;
    private RelativeLayout mRlHomeRoot;
    private LinearLayout mLlScan;
    private LinearLayout mLlInputVin;
    private LinearLayout mLlSelectCarModel;
    private LinearLayout mLLImageIdentify;
    private TextView mTvHasAgents;
    private InputVinDialog mInputVinDialog;
    private Master2AllP mMaster2AllP;
    private ImageView mIvShare;
    /**
     * Read from the "opType" argument and defaulting to 0. A value of 1 hides the back button and
     * makes canQueryCarInfo enforce the daily limit.
     */
    private int mOpType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so the value is set before onCreateView runs initView, which needs it
        // for the back button.
        mOpType = getArguments().getInt("opType", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_query_master2_home, container, false);
        // The guard is needed because onCreateView can run again on the same instance when the
        // view is rebuilt, and EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView();
        return mContentView;
    }

    private void initView() {
        ImageView ivBack = (ImageView) mContentView.findViewById(R.id.iv_master2_back);
        ivBack.setVisibility(mOpType == 1 ? View.GONE : View.VISIBLE);
        ivBack.setOnClickListener(this);
        mRlHomeRoot = (RelativeLayout) mContentView.findViewById(R.id.rl_home_root);
        mRlHomeRoot.setBackgroundResource(R.drawable.master_all_bg);
        mLlScan = (LinearLayout) mContentView.findViewById(R.id.ll_master2_scan);
        mLlInputVin = (LinearLayout) mContentView.findViewById(R.id.ll_input_vin);
        mLlSelectCarModel = (LinearLayout) mContentView.findViewById(R.id.ll_select_carmodel);
        mLLImageIdentify = (LinearLayout) mContentView.findViewById(R.id.ll_image_identify);
        mTvHasAgents = (TextView) mContentView.findViewById(R.id.tv_has_agents);
        mIvShare = (ImageView) mContentView.findViewById(R.id.iv_master2_share);
        mLlSelectCarModel.setVisibility(View.GONE);
        mLlScan.setOnClickListener(this);
        mLlInputVin.setOnClickListener(this);
        mLlSelectCarModel.setOnClickListener(this);
        mTvHasAgents.setOnClickListener(this);
        mLLImageIdentify.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    private void initData() {
        mMaster2AllP = new Master2AllP(this, getActivity());
    }

    /**
     * A new dialog is built on each open and kept in mInputVinDialog, so that the result callbacks
     * can dismiss it once the presenter answers. Only the confirm button id triggers a search, and
     * any other id falls through the switch.
     */
    private void showInpuVin() {
        mInputVinDialog = new InputVinDialog(getActivity());
        mInputVinDialog.setKeyClickListener(this);
        mInputVinDialog.setCallBack(new DialogClickListener() {
            @Override
            public void onClick(int res) {
                switch (res) {
                    case R.id.btn_confirm:
                        String vinStr = mInputVinDialog.getVinStr();
                        vinSearch(vinStr);
                        break;
                }
            }
        });
        mInputVinDialog.show();
    }

    /**
     * Keyboard search key of the dialog; empty input is dropped here, while the confirm button
     * passes whatever the dialog holds.
     */
    @Override
    public void onSearchKeyClick(String vinStr) {
        if (!StringUtils.isEmpty(vinStr)) {
            vinSearch(vinStr);
        }
    }

    /**
     * Removes only plain spaces, so "LSV 123 45" becomes "LSV12345"; tabs and other whitespace
     * stay. VINs from scan and record events reach the presenter without this step.
     */
    private void vinSearch(String vinStr) {
        vinStr = vinStr.replace(" ", "");
        mMaster2AllP.vinOrCarQuery(vinStr);
    }

    @Override
    public void onCheckAgentsResult(boolean isAgents) {
    }

    private void updateUserInfo() {
        startActivity(new Intent(getActivity(), UpdateUserInfoActivity.class));
    }

    /**
     * opType 0 or a stored level of 2 or more allows the query without reading counts. Otherwise,
     * with a stored total of 5 and a limit of 5, the user sees a toast and false is returned; with
     * a total of 4, true is returned.
     */
    private boolean canQueryCarInfo() {
        int userLevel = SharedPreferencesUtils.getUserLevel();
        if (mOpType == 0 || userLevel >= 2) {
            return true;
        }
        int queryTotal = SharedPreferencesUtils.getQueryTotal();
        int factQueryTotal = SharedPreferencesUtils.getQueryLimitCount();

        if (queryTotal >= factQueryTotal) {
            ToastUtils.shortToast(getActivity(), "已经超过今日可查询次数");
            return false;
        }
        return true;
    }

    /**
     * On Android 6.0 (API 23) and above, the storage permission is only checked, never requested.
     * If it is missing, a toast points the user to app settings. Below 6.0, permissions are
     * granted at install, so the picker opens directly.
     */
    private void imageIdentify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            boolean isStorage = XXPermissions.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isStorage) {
                selectImage();
            } else {
                ToastUtils.shortToast(getActivity(), "请前往应用设置开启文件存储权限");
            }
        } else {
            //小于6.0直接允许
            selectImage();
        }
    }

    private void selectImage() {
        Intent intent = new Intent(getActivity(), VinSelectImgActivity.class);
        intent.putExtra("scanType", 3);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Scan, typed VIN and image recognition pass through the daily limit check first. Back,
        // share and the agents link act without it.
        switch (v.getId()) {
            case R.id.iv_master2_back:
                getActivity().finish();
                break;
            case R.id.iv_master2_share:
                shareApp();
                break;
            case R.id.ll_master2_scan:
                if (canQueryCarInfo()) {
                    IntentUtils.showScanActivity(getActivity(), false, 1);
                }
                break;
            case R.id.ll_input_vin:
                if (canQueryCarInfo()) {
                    showInpuVin();
                }
                break;
            case R.id.tv_has_agents:
                updateUserInfo();
                break;
            case R.id.ll_image_identify:
                if (canQueryCarInfo()) {
                    imageIdentify();
                }
                break;
        }
    }

    @Override
    public void showAllVinInfo(MasterAllVinInfoRsp.DataBean.CarDataBean carBean) {
        // The dialog is null when no VIN has been typed yet, for example when the query came from
        // a scan or search-record event.
        if (mInputVinDialog != null) {
            mInputVinDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), Master2ScanResultActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("allCarBean", carBean);
        bundle.putString("type", "vin");
        bundle.putString("vin", StringUtils.isEmptyInit(carBean.getVin()));
        bundle.putInt("opType", 1);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList) {
        if (mInputVinDialog != null) {
            mInputVinDialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), Master2CarListActivity.class);
        Bundle bundle = new Bundle();

        // The cast needs the list from the presenter to be a Serializable implementation such as
        // ArrayList; any other implementation throws ClassCastException here.
        bundle.putSerializable("carList", (Serializable) carList);
        bundle.putString("type", "vin");
        bundle.putInt("opType", 1);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onUpdateQueryTotal() {
        int queryTotal = SharedPreferencesUtils.getQueryTotal();
        queryTotal++;
        SharedPreferencesUtils.saveQueryTotal(queryTotal);
        EventBus.getDefault().post(new AllEvent.Master2QueryCountEvent(queryTotal));
        EventBus.getDefault().post(new AllEvent.Master2VinHistory(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVinScanResult(AllEvent.VinScanResultEvent event) {
        QueryMasterActivity2 modelActivity = (QueryMasterActivity2) getActivity();
        int currentPosition = modelActivity.getCurrentPosition();
        if (currentPosition != 1) {
            return;
        }
        String vinStr = event.getVinStr();
        // An empty recognised VIN is reported to the user and not sent to the presenter.
        if (StringUtils.isEmpty(vinStr)) {
            ToastUtils.shortToast(getActivity(), "未获取到VIN码，请重新识别！");
            return;
        }

        mMaster2AllP.vinOrCarQuery(vinStr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchRecondResult(AllEvent.VinSearchRecondEvent event) {
        // Only record events with opType 1 are handled, and the VIN is passed on without an empty
        // check.
        if (event.getOpType() != 1) {
            return;
        }

        String vin = event.getVin();
        mMaster2AllP.vinOrCarQuery(vin);
    }

    private void shareApp() {
        WRKShareUtil.getInstance()
                .shareApp(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so events stop once the fragment itself is
        // destroyed, not when only its view is.
        EventBus.getDefault().unregister(this);
    }
}
