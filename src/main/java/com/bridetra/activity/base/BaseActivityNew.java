/*
 * Lighter base for screens that, unlike BaseActivity, do not register with the ActivityManager; it
 * only sets mContext, and subclasses create mHttp themselves.
 */
package com.bridetra.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bridetra.utils.http.MyHttpUtils;

/**
 * 新版页面基类（分类、查大师等页面）
 */
public class BaseActivityNew extends FragmentActivity {

    protected Context mContext;
    //网络请求，由子类创建
    protected MyHttpUtils mHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
