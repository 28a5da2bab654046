// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): not served by the registry here.
package com.shuyu.gsyvideoplayer.player;

/** 系统 MediaPlayer 内核 (本替身不播放, 只作内核的选择) */
public class SystemPlayerManager {
}
