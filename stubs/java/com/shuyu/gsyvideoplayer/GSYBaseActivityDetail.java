// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): not served by the registry here.
package com.shuyu.gsyvideoplayer;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带一个视频播放器的详情页基类: 子类给出播放器与它的设置, initVideoBuilderMode() 把设置用到播放器上。
 */
public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends FragmentActivity {

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** 点了全屏 */
    public abstract void clickForFullScreen();

    /** 是否随手机方向自动旋转 */
    public abstract boolean getDetailOrientationRotateAuto();

    /** 退出全屏时; 子类在此恢复窗口 */
    public void onQuitFullscreen(String url, Object... objects) {
    }

    /** 同 GSY 所基于的 AppCompatActivity (25.x): 返回 View 而非泛型 */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public void initVideoBuilderMode() {
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
    }
}
