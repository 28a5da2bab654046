// Stand-in for the Umeng share SDK (com.umeng.socialize): not served by the registry here.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享: open() 时没有可用的分享平台 (各平台的客户端与 SDK 都不在),
 * 经 UMShareListener.onError(列表中第一个平台, 原因) 报告分享未完成。
 */
public class ShareAction {

    private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        if (mListener != null) {
            SHARE_MEDIA platform = mDisplayList[0];
            mListener.onError(platform, new Throwable(platform + " 客户端未安装"));
        }
    }
}
