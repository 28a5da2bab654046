/*
 * Base for screens that add themselves to a shared ActivityManager on creation and remove
 * themselves on destruction, so the manager's record follows live screens. It sets mContext to the
 * screen itself, while subclasses create mHttp on their own.
 */
package com.bridetra.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.http.MyHttpUtils;

/**
 * 商城页面基类
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    //网络请求，由子类创建
    protected MyHttpUtils mHttp;
    //页面栈管理
    protected ActivityManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        manager = ActivityManager.getActivityManager(this);
        // 登记页面，主界面切换标签时关闭其上的页面
        manager.putActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with putActivity in onCreate; a subclass that overrides onDestroy without calling
        // super leaves its entry in the manager.
        manager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 当前应用版本名
     */
    public String getVersionName() {
        return BaseUtils.getVersionName(this);
    }
}
