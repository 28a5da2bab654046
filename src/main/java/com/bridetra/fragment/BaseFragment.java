package com.bridetra.fragment;

import android.content.SharedPreferences;

import com.bridetra.utils.http.MyHttpUtils;
import com.teltetra.fg.FGBaseFragment;

/**
 * 商城Fragment基类（首页各标签页由FGBaseFragmentActivity驱动）
 */
public class BaseFragment extends FGBaseFragment {

    //网络请求，由子类创建
    protected MyHttpUtils mHttp;
    //用户信息存储(userinfo)
    protected SharedPreferences mSp;
}
