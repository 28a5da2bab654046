// Stand-in for the Umeng share SDK (com.umeng.socialize): not served by the registry here.
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
