// Stand-in for the Umeng share SDK (com.umeng.socialize): not served by the registry here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** 分享过程回调 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
