// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): not served by the registry here.
package com.shuyu.gsyvideoplayer.player;

/** 选择播放内核 */
public class PlayerFactory {

    private static SystemPlayerManager sPlayManager;

    public static void setPlayManager(SystemPlayerManager playManager) {
        sPlayManager = playManager;
    }
}
