package com.bridetra.utils.http;

/**
 * 网络请求回调，均在主线程执行：先onStart()，之后onSuccess(响应内容)或onFailure(异常)
 */
public abstract class MyHttpCallback {

    /** 请求开始 */
    public void onStart() {
    }

    /** 请求成功，result为服务端返回的内容 */
    public abstract void onSuccess(String result);

    /** 请求失败（网络异常或HTTP状态码不是200） */
    public void onFailure(Throwable t) {
    }
}
