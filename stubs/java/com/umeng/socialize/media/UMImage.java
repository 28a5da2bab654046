// Stand-in for the Umeng share SDK (com.umeng.socialize): not served by the registry here.
package com.umeng.socialize.media;

import android.content.Context;

/** 分享用的图片 (资源 id); 分享不会发出, 内容不保存 */
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
