// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by the registry here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 包着一个可滚动视图 (getRefreshableView) 的下拉刷新容器: 视图在顶部时向下拉过 PULL_DP 后松手,
 * 显示进度条并调用 OnRefreshListener; 调用方加载完后调 onRefreshComplete() 收起进度条。
 * 布局里写在它里面的子视图加到可滚动视图中。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int PULL_DP = 64;

    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final ProgressBar mHeader;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private boolean mRefreshing;
    private float mDownY = -1; // 下拉起点, -1: 不在下拉

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library's header follows the finger with a label and an arrow while the user pulls.
        // This header is only a ProgressBar that appears once refreshing starts, and the content
        // does not move during the pull.
        mHeader = new ProgressBar(context);
        mHeader.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        super.addView(mHeader, -1, lp);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可滚动视图是否已在顶部 */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The mode is stored but never read, so pulling only ever works from the top. In the library,
     * the mode also selects pulling from the end or from both ends.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startPull(ev);
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && mDownY >= 0 && ev.getY() - mDownY > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return startPull(ev);
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && ev.getY() - mDownY > PULL_DP * getResources().getDisplayMetrics().density) {
                    mRefreshing = true;
                    mHeader.setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return true;
    }

    private boolean startPull(MotionEvent ev) {
        mDownY = !mRefreshing && isEnabled() && isReadyForPull() ? ev.getY() : -1;
        return mDownY >= 0;
    }
}
