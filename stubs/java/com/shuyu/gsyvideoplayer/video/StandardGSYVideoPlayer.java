// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): not served by the registry here.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视频播放器视图: 显示封面图 (thumb)、标题与返回键; 不渲染视频 (没有播放内核)。
 * 由 GSYVideoOptionBuilder.build(player) 设置。
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout mThumb;
    private final TextView mTitle;
    private final ImageView mBack;
    private String mUrl;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        // Builds only a thumb frame, a back button and a title. Nothing renders video, unlike
        // GSYVideoPlayer, which inflates its own player layout with playback controls.
        super(context, attrs);
        mThumb = new FrameLayout(context);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBack = new ImageView(context);
        mBack.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public ImageView getBackButton() {
        return mBack;
    }

    /** 视频地址与标题 */
    public void setUp(String url, String title) {
        mUrl = url;
        mTitle.setText(title);
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        if (view != null) {
            mThumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
