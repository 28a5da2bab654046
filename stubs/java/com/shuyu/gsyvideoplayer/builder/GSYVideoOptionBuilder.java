// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): not served by the registry here.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 播放器设置: build(player) 把地址、标题与封面图交给播放器;
 * 缓存、手势、旋转、全屏等设置只与视频渲染有关, 本替身只接收。
 */
public class GSYVideoOptionBuilder {

    private String mUrl;
    private String mVideoTitle;
    private View mThumbImageView;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        mThumbImageView = thumbImageView;
        return this;
    }

    /**
     * Ignored in this stub, like the other setters below, unlike GSYVideoPlayer, which keeps these
     * settings and applies them to the player in build().
     */
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setThumbImageView(mThumbImageView);
        player.setUp(mUrl, mVideoTitle);
    }
}
