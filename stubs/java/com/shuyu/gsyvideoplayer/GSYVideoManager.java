// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): not served by the registry here.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

/** 播放管理 */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** 清除视频缓存: 本替身不播放也不缓存视频, 没有可清的 */
    public void clearAllDefaultCache(Context context) {
    }
}
