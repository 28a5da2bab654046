/*
 * Shows the user's own page: name, remaining daily lookups, a register entry, a version check and
 * a login link. initData resets the stored daily count when the stored date differs from today. It
 * then fills the count from stored values and starts imeiLogin. The presenter returns
 * showUserInfo, which saves the server's limit and user level and redraws the same widgets. The
 * count is kept current by Master2QueryCountEvent from the lookup fragment, and a member update
 * event repeats the login. For the version check, GetVersionCallBack fills the server fields and
 * then calls checkVersion.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.querymaster.master2_0.GuestUpdateMemberActivity;
import com.bridetra.bean.querymaster.master_2.ImeiLoginRsp;
import com.bridetra.fragment.BaseFragment;
import com.bridetra.interfaces.querymaster.master_2.Master2MineFragmentI;
import com.bridetra.presenter.querymaster.master_2.Master2MineP;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.view.VersionPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QMaster2MineFragment extends BaseFragment implements Master2MineFragmentI, View.OnClickListener {
    private View mContentView;
    private LinearLayout mLlMineRoot;
    private TextView mTvUserName;
    private TextView mTvQueryCount;
    private LinearLayout mLlRegister;
    private RelativeLayout mRlVersion;
    private Master2MineP mMaster2MineP;
    /**
     * localVersion, serverVersion, contentStr and linkStr are filled by checkVersion and
     * GetVersionCallBack before the popup reads them.
     */
    private String localVersion;
    private String serverVersion;
    private String contentStr;
    private String linkStr;
    private TextView mTvVersion;
    private VersionPopupWindow mpopupWindow;
    private TextView mTvLoginQpm;
    private View mReisterLine;
    /**
     * Server flag handed unchanged to VersionPopupWindow; it stays 0 until a version response sets
     * it.
     */
    private int isForceUpdate = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_query_master2_mine, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView has to run first, since initData sets text and visibility on the views found
        // there.
        initView();
        initData();
        return mContentView;
    }

    private void initView() {
        mLlMineRoot = (LinearLayout) mContentView.findViewById(R.id.ll_mine_root);
        mTvUserName = (TextView) mContentView.findViewById(R.id.tv_user_name);

        mTvQueryCount = (TextView) mContentView.findViewById(R.id.tv_query_count);

        mRlVersion = (RelativeLayout) mContentView.findViewById(R.id.rl_version);
        mTvVersion = (TextView) mContentView.findViewById(R.id.tv_version);
        mReisterLine = mContentView.findViewById(R.id.register_member_line);
        mTvLoginQpm = (TextView) mContentView.findViewById(R.id.tv_login_qpm);
        String versionNameStr = Utils.getVersionName(getActivity());
        mTvVersion.setText("检查新版本(" + versionNameStr + ")");
        mLlRegister = (LinearLayout) mContentView.findViewById(R.id.ll_mine_register);

        mRlVersion.setOnClickListener(this);
        mLlRegister.setOnClickListener(this);
        mTvLoginQpm.setOnClickListener(this);
    }

    private void initData() {
        int userLevel = SharedPreferencesUtils.getUserLevel();

        // A level of 1 or lower is limited, which mirrors canQueryCarInfo in the lookup fragment,
        // where 2 or higher is unlimited.
        if (userLevel <= 1) {
            String currentDate = Utils.getCurrentDate();
            String queryCurrentDate = SharedPreferencesUtils.getQueryCurrentDate();
            // With an empty current date, neither the reset nor the count display happens.
            if (!StringUtils.isEmpty(currentDate)) {
                // On a new day, the date is stored and the total reset to 0. The count text is not
                // set here, so it changes only when showUserInfo or a count event arrives.
                if (!currentDate.equals(queryCurrentDate)) {
                    SharedPreferencesUtils.saveQueryCurrentDate(currentDate);
                    int queryTotal = 0;
                    SharedPreferencesUtils.saveQueryTotal(queryTotal);
                } else {
                    int factQueryTotal = SharedPreferencesUtils.getQueryLimitCount();
                    updateQueryTotal(factQueryTotal);
                }
            }
            mLlRegister.setVisibility(View.VISIBLE);
            mReisterLine.setVisibility(View.VISIBLE);
        } else {
            mTvQueryCount.setText("不限查询次数");
            mLlRegister.setVisibility(View.GONE);
            mReisterLine.setVisibility(View.GONE);
        }
        mMaster2MineP = new Master2MineP(this, getActivity());
        // Runs for every level. The result comes back through showUserInfo, which can switch the
        // page between limited and unlimited.
        mMaster2MineP.imeiLogin();
    }

    @Override
    public void showUserInfo(ImeiLoginRsp.DataBean.InfoBean infoBean) {
        int queryGreatMasterLimits = infoBean.getQueryGreatMasterLimits();
        // The limit is saved before anything else, so that canQueryCarInfo and
        // onGetQueryTotalResult use the server's value.
        SharedPreferencesUtils.saveQueryLimitCount(queryGreatMasterLimits);

        mTvUserName.setText(StringUtils.isEmptyInit(infoBean.getTruename()));

        int userLevel = infoBean.getUserLevel();
        SharedPreferencesUtils.saveUserLevel(userLevel);
        // The level is read back after saving, so the display follows the stored value.
        userLevel = SharedPreferencesUtils.getUserLevel();

        if (userLevel <= 1) {
            updateQueryTotal(queryGreatMasterLimits);
            mLlRegister.setVisibility(View.VISIBLE);
            mReisterLine.setVisibility(View.VISIBLE);
        } else {
            mLlRegister.setVisibility(View.GONE);
            mReisterLine.setVisibility(View.GONE);
            mTvQueryCount.setText("不限查询次数");
        }
    }

    /**
     * Caps the used count at the limit so the remainder never drops below zero. With a limit of 10
     * and a total of 12, the total becomes 10 and the remainder 0; with a total of 3, the
     * remainder is 7.
     */
    private void updateQueryTotal(int factQueryTotal) {
        int queryTotal = SharedPreferencesUtils.getQueryTotal();
        if (queryTotal > factQueryTotal) {
            queryTotal = factQueryTotal;
        }
        int restQueryTotal = factQueryTotal - queryTotal;
        mTvQueryCount.setText("剩余" + restQueryTotal + "次/天");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetQueryTotalResult(AllEvent.Master2QueryCountEvent event) {
        int userLevel = SharedPreferencesUtils.getUserLevel();
        if (userLevel <= 1) {
            int queryTotal = event.getQueryTotal();
            int factQueryTotal = SharedPreferencesUtils.getQueryLimitCount();
            if (queryTotal > factQueryTotal) {
                queryTotal = factQueryTotal;
            }
            int restQueryTotal = factQueryTotal - queryTotal;
            mTvQueryCount.setText("剩余" + restQueryTotal + "次/天");
        } else {
            mTvQueryCount.setText("不限查询次数");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetQueryTotalResult(AllEvent.Master2MemberUpdate update) {
        mMaster2MineP.imeiLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getVersionInfo() {
        mMaster2MineP.getAppVersion(new GetVersionCallBack());
    }

    /**
     * 更新版本dialog
     */
    public void checkVersion() {
        // Any difference between the two version strings, older or newer, opens the popup. If
        // either string is empty, nothing is shown.
        localVersion = Utils.getVersionName(getActivity());
        if (!StringUtils.isEmpty(localVersion)) {
            if (!StringUtils.isEmpty(serverVersion)) {
                // 更新
                if (!localVersion.equals(serverVersion)) {
                    // A new popup is built on each check, centred over the root layout.
                    mpopupWindow = new VersionPopupWindow(getActivity(), serverVersion, contentStr, linkStr, isForceUpdate);
                    mpopupWindow.showAtLocation(mLlMineRoot, Gravity.CENTER, 0, 0);
                } else {
                    ToastUtils.shortToast(getActivity(), "已经是最新版本");
                }
            }
        }
    }

    private void updateUserInfo() {
        startActivity(new Intent(getActivity(), GuestUpdateMemberActivity.class));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_mine_register:
                updateUserInfo();
                break;
            case R.id.rl_version:
                getVersionInfo();
                break;
            case R.id.tv_login_qpm:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("fromType", 2);
                intent.putExtra("isFromDetail", false);
                startActivity(intent);
                break;
        }
    }

    class GetVersionCallBack extends MyHttpCallback {

        @Override
        public void onSuccess(String t) {
            // Only a status of exactly "1" is handled, and the data field is parsed again from its
            // string form.
            JSONObject jsonObject = JSON.parseObject(t);
            String status = jsonObject.getString("status");
            if ("1".equals(status)) {
                String dataStr = jsonObject.getString("data");
                if (StringUtils.isEmpty(dataStr)) {
                    return;
                }
                JSONObject dataObject = JSON.parseObject(dataStr);
                // Prefixing "" turns a missing key into the text "null", which is non-empty, so
                // checkVersion still compares it.
                serverVersion = "" + dataObject.getString("versionNo");
                linkStr = "" + dataObject.getString("link");
                contentStr = "" + dataObject.getString("updatedContent");
                // getIntValue yields 0 when the key is absent.
                isForceUpdate = dataObject.getIntValue("isForceUpdate");
                checkVersion();
            }
        }

        @Override
        public void onFailure(Throwable t) {
        }
    }
}
