// Stand-in for the Umeng share SDK (com.umeng.socialize): not served by the registry here.
package com.umeng.socialize.media;

/** 分享的网页: 地址、标题、描述、缩略图; 分享不会发出, 内容不保存 */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
