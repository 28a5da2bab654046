/*
 * Logs the device in by POSTing a device identifier. The returned account is stored both in the
 * in-memory UserInfo singleton and in the "userinfo" SharedPreferences. The request's callback
 * shows a loading dialog on start and dismisses it on success or failure. After a successful login
 * it shows the account on the fragment and posts a Master2VinHistory event on the default
 * EventBus. An error status shows the server message as a toast; a network failure only closes the
 * dialog.
 */
package com.bridetra.presenter.querymaster.master_2;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.master_2.ImeiLoginRsp;
import com.bridetra.interfaces.querymaster.master_2.Master2MineFragmentI;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class Master2MineP {
    private Context mContext;
    private Master2MineFragmentI mFragmentI;
    private CustomDialog mLoadingDailog;
    protected MyHttpUtils mHttp;

    /**
     * Opened once in the constructor under the name "userinfo" in private mode; the login callback
     * writes the session keys here.
     */
    private SharedPreferences mSp;

    public Master2MineP(Master2MineFragmentI fragmentI, Context context) {
        mFragmentI = fragmentI;
        mContext = context;
        mHttp = new MyHttpUtils(mContext);

        mSp = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

    }

    /**
     * 版本更新
     */
    public void getAppVersion(MyHttpCallback callback) {
        String url = URLConstants.VERSION_UPDATE;
        mHttp.doGet(url, callback);
    }

    /**
     * IMEI登录
     */
    public void imeiLogin() {
        String url = URLConstants.IMEI_LOGIN_REGISTER;
        RequestParams params = new RequestParams();
        // The only body field is the identifier returned by BaseUtils.getUniquePsuedoID.
        params.addBodyParameter("imei", BaseUtils.getUniquePsuedoID());

        mHttp.doPost(url, params, new ResultCallBack());
    }

    class ResultCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(mContext, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            if (!StringUtils.isEmpty(result)) {
                ImeiLoginRsp rsp = JSONObject.parseObject(result, ImeiLoginRsp.class);
                // A status other than 1 toasts the server's msg. Status 1 with null data also
                // toasts msg, but status 1 with data and a null info does nothing visible.
                if (rsp.getStatus() == 1) {
                    ImeiLoginRsp.DataBean data = rsp.getData();
                    if (data != null) {
                        ImeiLoginRsp.DataBean.InfoBean infoBean = data.getInfo();
                        if (infoBean != null) {
                            //保存用户信息
                            UserInfo.getInstance().setUserId(infoBean.getId());
                            UserInfo.getInstance().setAppToken(infoBean.getAppToken());
                            UserInfo.getInstance().setLogin(true);

                            // Mirrors the session into preferences so it persists beyond this
                            // process. userName and password are written as empty strings, and
                            // commit writes synchronously before the view is updated.
                            SharedPreferences.Editor editor = mSp.edit();
                            editor.putBoolean("isLogin", true);
                            editor.putString("cellphone", infoBean.getCellphone());
                            editor.putString("userName", "");
                            editor.putString("password", "");
                            editor.putString("user_id", infoBean.getId());
                            editor.putString("appToken", infoBean.getAppToken());
                            editor.commit();

                            // The view is updated only after memory and preferences both hold the
                            // new session. Then a Master2VinHistory event with a false flag tells
                            // subscribers to refresh the query history.
                            mFragmentI.showUserInfo(infoBean);

                            //历史查询结果更新
                            EventBus.getDefault().post(new AllEvent.Master2VinHistory(false));

                        }
                    } else {
                        ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                    }

                } else {
                    ToastUtils.shortToast(mContext, StringUtils.isEmptyInit(rsp.getMsg()));
                }
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            // On failure nothing is stored and UserInfo keeps its previous values.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }
}
