/*
 * Drives the settings screen: it wires each settings row to one click handler, shows the app
 * version, stored location and cache size, and runs three network actions (version check, logout
 * and account deletion) through MyHttpCallback subclasses. onCreate must create mHttp and load mDb
 * and mSp before initView, because initView reads mSp to set the environment switch. onResume
 * re-applies the login-dependent rows and the stored location each time the screen comes back. The
 * three callbacks share mLoadingDailog, each replacing it in onStart. The logout and deletion
 * paths both end in logout(), which clears login info, sends two broadcasts and closes the screen.
 */
package com.bridetra.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.bean.BrandBean;
import com.bridetra.bean.BrandItem;
import com.bridetra.bean.CategoryBean;
import com.bridetra.bean.CategoryItem;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.DialogUtils;
import com.bridetra.utils.FileUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.UserInfoUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.VersionPopupWindow;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * @description:设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Anchor view for the version popup, which checkVersion shows centred on it.
     */
    private View rootview;
    private Titlebar mTitleBar;
    private RelativeLayout rl_suggest; //意见反馈布局
    private ToggleButton tbOpenMsg; //消息通知
    private ToggleButton tbOpenTest; //开发者模式
    private RelativeLayout rl_recommend; //推荐好友布局
    private RelativeLayout rl_version; //版本更新布局
    private RelativeLayout rl_about; //关于我们
    private RelativeLayout rl_clear_cache; //清除缓存布局
    private Button btn_logout; //安全退出按钮
    private RelativeLayout rl_user_protocol; //用户协议布局
    private RelativeLayout rl_user_privacy_policy;//隐私政策布局
    private RelativeLayout rl_clear_location; //定位布局
    private TextView tv_current_location; //当前定位城市
    private RelativeLayout rl_deluser; // 注销账号
    private View line_location; //定位分割线
    private View line_deluser; //注销分割线

    private TextView tv_version; //版本号
    private TextView tv_cache_size; //缓存大小

    /**
     * One loading dialog shared by the logout, version and deletion callbacks; each onStart
     * overwrites it, and the matching result handler dismisses whatever it currently holds.
     */
    private CustomDialog mLoadingDailog = null;
    private Dialog mDialog; //弹框
    private Dialog mClearLocationDialog; //清除定位的弹框
    private Dialog mDelUserDialog; // 注销账号的弹框

    /**
     * May be null, so the cache-clearing code checks it before deleting tables.
     */
    private DbManager mDb; //数据库
    private SharedPreferences mSp; //配置文件

    //版本号
    private String localVersion;
    private String serverVersion;
    private String linkStr;
    private String contentStr;
    /**
     * Set before the version request is sent and cleared in both onFailure and onSuccess, so
     * repeated taps while a check is pending send only one request.
     */
    private boolean isChecking = false; //检测新版本


    private VersionPopupWindow mpopupWindow;
    /**
     * Filled from the server's isForceUpdate value and passed unchanged to VersionPopupWindow; it
     * stays 0 until a check succeeds.
     */
    private int isForceUpdate = 0; // 是否强制更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);

        mHttp = new MyHttpUtils(this);
        mDb = App.getInstance().getDbManager();
        // initView reads the "domain" key from this file, so it has to be opened before initView
        // runs.
        mSp = getSharedPreferences("userinfo", MODE_PRIVATE);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume because the login state can change while another screen is in
        // front; logged-out users see neither logout nor account deletion.
        if (UserInfo.getInstance().isLogin()) {
            btn_logout.setVisibility(View.VISIBLE);
            rl_deluser.setVisibility(View.VISIBLE);
            line_deluser.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.GONE);
            rl_deluser.setVisibility(View.GONE);
            line_deluser.setVisibility(View.GONE);
        }

        //显示当前定位的城市
        String currentLocation = SharedPreferencesUtils.getCurrentLocation();
        // A missing or empty stored location clears the label, so text from an earlier visit is
        // not left behind.
        if (!StringUtils.isEmpty(currentLocation)) {
            tv_current_location.setText(currentLocation);
        } else {
            tv_current_location.setText("");
        }

    }

    /**
     * 初始化组件
     */
    private void initView() {
        rootview = findViewById(R.id.rootview);
        mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setTitle("设置");

        rl_suggest = findViewById(R.id.rl_suggest);
        tbOpenMsg = findViewById(R.id.tb_open_msg);
        tbOpenTest = findViewById(R.id.tb_open_test);
        rl_version = findViewById(R.id.rl_version);
        rl_recommend = findViewById(R.id.rl_recommend);
        rl_about = findViewById(R.id.rl_about);
        rl_clear_location = findViewById(R.id.rl_clear_location);
        tv_current_location = findViewById(R.id.tv_current_location);
        line_location = findViewById(R.id.line_location);
        rl_deluser = findViewById(R.id.rl_deluser);
        line_deluser = findViewById(R.id.line_deluser);

        tv_version = findViewById(R.id.tv_version);

        rl_clear_cache = findViewById(R.id.rl_clear_cache);
        btn_logout = findViewById(R.id.btn_logout);
        tv_cache_size = findViewById(R.id.tv_cache_size);
        rl_user_protocol = findViewById(R.id.rl_user_protocol);
        rl_user_privacy_policy = findViewById(R.id.rl_user_privacy_policy);

        rl_user_protocol.setOnClickListener(this);
        rl_user_privacy_policy.setOnClickListener(this);
        rl_clear_location.setOnClickListener(this);
        rl_deluser.setOnClickListener(this);

        rl_clear_cache.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        rl_suggest.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);

        //获取当前版本
        String versionName = getVersionName();
        tv_version.setText("检查新版本(" + versionName + ")");

        //根据当前域名设置测试环境开关
        String domain = mSp.getString("domain", "api.shop.example");
        if ("api.shop.example".equals(domain)) {
            tbOpenTest.setChecked(false);
        } else if ("apitest.shop.example".equals(domain)) {
            tbOpenTest.setChecked(true);
        }

        //获取缓存大小
        String cacheSize = "0K";
        try {
            cacheSize = FileUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cache_size.setText(cacheSize);

        tbOpenMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_user_protocol: //用户协议
                showProcotol("https://www.shop.example/member/protocol?appType=1&appName=示例商城");
                break;
            case R.id.rl_user_privacy_policy: //隐私政策
                showProcotolPoricy("https://www.shop.example/member/privacypolicy?appType=1&appName=示例商城");
                break;
            case R.id.rl_clear_location: //定位布局
                clearLocation();
                break;
            case R.id.rl_deluser: //注销账号
                delUserConfirm();
                break;
            case R.id.rl_suggest:  //意见反馈
                intent = new Intent(mContext, LeaveMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_recommend: //推荐有奖
                intent = new Intent(this,RecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_version://检查新版本
                // Ignores the tap while a check is pending; GetVersionCallBack resets the flag on
                // success or failure.
                if (!isChecking) {
                    isChecking = true;
                    mHttp.doGet(URLConstants.VERSION_UPDATE, new GetVersionCallBack());
                }
                break;
            case R.id.rl_about: //关于我们
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache: //清除缓存
                // The confirm listener runs only when the user accepts the dialog; cancelling
                // leaves files and tables untouched.
                mDialog = DialogUtils.getDeleteDialog(mContext, "确定清除缓存?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtils.clearAllCache(mContext);
                        // A DbException from any of the four table deletes skips the remaining
                        // deletes and the video cache clear, but the success toast and "0K" label
                        // still follow.
                        try {
                            if (mDb != null) {
                                mDb.delete(CategoryBean.class);
                                mDb.delete(BrandBean.class);
                                mDb.delete(CategoryItem.class);
                                mDb.delete(BrandItem.class);
                            }
                            GSYVideoManager.instance().clearAllDefaultCache(SettingActivity.this);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        ToastUtils.shortToast(mContext, "清除成功");
                        // Set directly rather than re-measured after clearing.
                        tv_cache_size.setText("0K");
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
            case R.id.btn_logout: //安全退出
                // With no user id the tap does nothing, so logout() is not reached and the screen
                // stays open.
                if (!StringUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
                    mHttp.doPost(URLConstants.LOGIN_OUT_URL, params, new LogoutCallBack());
                }
                break;
        }
    }

    /**
     * 清除定位信息
     */
    private void clearLocation() {
        //判断当前是否有定位信息
        String currentLocation = SharedPreferencesUtils.getCurrentLocation();
        // The dialog is offered only when a location is stored; otherwise a toast says there is
        // none.
        if (!StringUtils.isEmpty(currentLocation)) {
            mClearLocationDialog = DialogUtils.getDeleteDialog(mContext, "确定清除定位信息吗?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing an empty string makes later onResume calls show a blank label and
                    // later taps show the "no location" toast.
                    SharedPreferencesUtils.setCurrentLocation("");
                    tv_current_location.setText("");
                    mClearLocationDialog.dismiss();
                }
            });
            mClearLocationDialog.show();
        } else {
            ToastUtils.shortToast(this, "暂无定位信息");
        }
    }


    /**
     * 注销确定
     */
    private void delUserConfirm() {
        // Opening this dialog sends nothing; the deletion request goes out only when the user
        // confirms.
        mDelUserDialog = DialogUtils.getDeleteDialog(mContext, "账户注销后，您将无法再使用本账号，也将无法找回当前账号中及账号相关的任何信息，您确定注销账号吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delUser();
                mDelUserDialog.dismiss();
            }
        });
        mDelUserDialog.show();
    }


    /**
     * 注销用户
     */
    private void delUser() {
        RequestParams params = new RequestParams();
        // Sends the current user id; the row that leads here is visible only while logged in, as
        // set in onResume.
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        mHttp.doPost(URLConstants.DEL_USER, params, new DelUserCallBack());
    }


    /**
     * 查看用户协议
     */
    private void showProcotol(String url) {
        // Both document rows open the same activity and differ only in the "title" and "url"
        // extras.
        Intent intent = new Intent(this, PrivacyAgreementActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 隐私政策
     */
    private void showProcotolPoricy(String url) {
        Intent intent = new Intent(this, PrivacyAgreementActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", url);
        startActivity(intent);
    }


    private void logout() {
        // Login info is cleared before the broadcasts, so any receiver that reads the stored login
        // state afterwards finds it cleared.
        UserInfoUtils.clearLoginInfo();

        Intent exitIntent = new Intent("com.bridetra.activity.MainActivity.action.changeview");
        // The "vid" extra carries the "me" tab's view id for the receiver of this action.
        exitIntent.putExtra("vid", R.id.tab_me);
        sendBroadcast(exitIntent);

        Intent refreshIntent = new Intent("com.bridetra.home.refresh");
        sendBroadcast(refreshIntent);

        // Closing the screen means the caller returns to the previous activity after logout or
        // account deletion.
        finish();
    }


    /**
     * 退出登录请求回调
     */
    class LogoutCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // logout() runs here, when the request starts, so login info is cleared and the screen
            // finishes without waiting for the server's reply; the dialog is shown and dismissed
            // within this same call.
            mLoadingDailog = CustomDialog.createDialog(SettingActivity.this, true, "正在退出...");
            mLoadingDailog.show();
            logout();
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

        /**
         * The server's answer to the logout request is not used.
         */
        @Override
        public void onFailure(Throwable t) {
        }

        @Override
        public void onSuccess(String result) {
        }
    }

    /**
     * 检查新版本
     */
    class GetVersionCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(SettingActivity.this, true, "正在检查新版本...");
            mLoadingDailog.show();
        }

        @Override
        public void onFailure(Throwable t) {
            // Resetting the flag here lets the user retry after a network failure.
            isChecking = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

        @Override
        public void onSuccess(String result) {
            isChecking = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            // The status is compared as the string "1"; any other value, including a missing one,
            // gives the failure toast.
            JSONObject resultObject = JSON.parseObject(result);
            String status = resultObject.getString("status");
            if ("1".equals(status)) {
                String data = resultObject.getString("data");
                // A successful status with empty data shows nothing and stores no version fields.
                if (!StringUtils.isEmpty(data)) {
                    JSONObject objUpdate = JSON.parseObject(data);
                    // Appending "" turns a missing key into the text "null", which is not empty
                    // and so still reaches the comparison in checkVersion.
                    serverVersion = objUpdate.getString("versionNo") + ""; //服务器版本号
                    linkStr = objUpdate.getString("link") + ""; //跳转链接
                    contentStr = objUpdate.getString("updatedContent") + ""; //更新内容描述
                    isForceUpdate = objUpdate.getIntValue("isForceUpdate");

                    checkVersion();
                }
            } else {
                Utils.toast(SettingActivity.this, "检查新版本失败");
            }
        }
    }

    public void checkVersion() {
        localVersion = BaseUtils.getVersionName(this);
        //如果服务器的版本号与本地版本号一致，不作处理，否则弹对话框提示升级
        if (!StringUtils.isEmpty(localVersion) && !StringUtils.isEmpty(serverVersion)) {
            if (!localVersion.equals(serverVersion)) {
                try {
                    // For example, local "1.2.3" and server "1.2.4" split into {"1","2","3"} and
                    // {"1","2","4"}, giving "123" and "124"; the joined strings serve only as a
                    // non-empty check before the real comparison.
                    String[] split = localVersion.split("\\.");
                    String[] split2 = serverVersion.split("\\.");
                    String sLoc = "";
                    for (int i = 0; i < split.length; i++) {
                        sLoc += split[i];
                    }
                    String sSer = "";
                    for (int i = 0; i < split2.length; i++) {
                        sSer += split2[i];
                    }
                    if (!StringUtils.isEmpty(sLoc) && !StringUtils.isEmpty(sSer)) {
                        // BaseUtils.isNewerVersion decides between the popup carrying server
                        // version, notes, link and force flag, and the "already latest" toast.
                        if (BaseUtils.isNewerVersion(localVersion, serverVersion)) {
                            mpopupWindow = new VersionPopupWindow(this, serverVersion, contentStr, linkStr, isForceUpdate);
                            mpopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                        } else {
                            ToastUtils.shortToast(mContext, "已经是最新版本");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注销用户回调
     */
    class DelUserCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Uses the same shared field as the other callbacks, so a dialog from an earlier
            // request is simply replaced.
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在注销...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject resultObject = JSON.parseObject(result);
            // The status is read as an int here, unlike the version check; a missing status reads
            // as 0 and counts as failure.
            int status = resultObject.getIntValue("status");
            if (status == 1) {
                ToastUtils.shortToast(mContext, "账户已注销");
                logout();
            } else {
                // The server's msg is shown when present, with a fixed retry message as the
                // fallback.
                String msg = resultObject.getString("msg");
                if (!StringUtils.isEmpty(msg)) {
                    ToastUtils.shortToast(mContext, msg);
                } else {
                    ToastUtils.shortToast(mContext, "注销失败，请稍后重试");
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // A network failure only closes the loading dialog and shows no message, and the user
            // stays logged in.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }


}
