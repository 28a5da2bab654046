/*
 * ListView with pull-to-refresh in an inflated header and load-more when scrolling stops at the
 * bottom. onTouchEvent resizes the header content by the finger's vertical movement, damped by
 * OFFSET_RADIO. Releasing at or past 60 dp enters the refreshing state and calls onRefresh;
 * otherwise the header collapses. onScrollStateChanged calls onLoadMore when the list comes to
 * rest with its last row visible. mPullRefreshing and mPullLoading block repeat callbacks until
 * message 0 or 1 reaches cHandler. This class never changes the footer's state; it only exposes
 * the footer through getMyListViewFooter.
 */
package com.bridetra.view.mylistview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.R;

/**
 * 可下拉刷新、滑到底部停下时自动加载更多的ListView。
 * 刷新/加载完成后由调用方发送 cHandler 消息：0 刷新完成，1 加载完成。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    public interface MyListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    private static final float OFFSET_RADIO = 1.8f;// 下拉阻尼

    private MyListViewListener mListener;
    private int mDownloadID;

    private View mHeaderContent;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private int mHeaderHeight;// 触发刷新的下拉高度
    private MyListViewFooter mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * Raw screen Y of the previous touch event; ACTION_MOVE subtracts it to get the movement since
     * that event.
     */
    private float mLastY = -1;

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that
     * constructed the view. what 0 ends refreshing and collapses the header. what 1 only clears
     * the loading flag, letting the next idle stop at the bottom load again. Other values are
     * ignored.
     */
    public Handler cHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 刷新完成
                mPullRefreshing = false;
                // The flag is cleared first so that setHeaderHeight hides the progress bar and
                // picks the non-refreshing hint.
                setHeaderHeight(0);
            } else if (msg.what == 1) {// 加载完成
                mPullLoading = false;
            }
        }
    };

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.view_mylistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.ll_mylistview_header);
        mHeaderProgress = header.findViewById(R.id.pb_mylistview_header);
        mHeaderHint = (TextView) header.findViewById(R.id.tv_mylistview_header);
        // 60 dp converted to pixels: a density of 3 gives 180 px.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Header and footer are each added once as non-selectable rows, so the header and footer
        // counts used in loadMoreIfAtBottom are one each.
        addHeaderView(header, null, false);
        mFooterView = new MyListViewFooter(context);
        addFooterView(mFooterView, null, false);
        // super is called directly so the list receives its own scroll-state changes.
        super.setOnScrollListener(this);
    }

    /**
     * @param listener   刷新与加载更多的回调
     * @param downloadID 回调时带回的列表标识
     */
    public void setMyListViewListenerAndDownloadID(MyListViewListener listener, int downloadID) {
        mListener = listener;
        mDownloadID = downloadID;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public MyListViewFooter getMyListViewFooter() {
        return mFooterView;
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0, so an upward drag can close the header but not shrink
        // it below nothing.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
        mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
        // The hint compares the requested height, not the clamped one. While refreshing, it shows
        // the refreshing text regardless of height.
        mHeaderHint.setText(mPullRefreshing ? "正在刷新..." : (height >= mHeaderHeight ? "松开刷新" : "下拉刷新"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down since the previous event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The drag is taken over only at the top of the list, and only when the header is
                // already open or the finger moves down. Returning true keeps ListView from
                // scrolling for this event. With OFFSET_RADIO 1.8, a 36 px move adds 20 px to the
                // header.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Keeps the header row pinned at the top while it grows.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull of 60 dp or more is snapped to exactly 60 dp and held there while
                // refreshing; shorter pulls collapse.
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() >= mHeaderHeight && mEnablePullRefresh) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh(mDownloadID);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            loadMoreIfAtBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void loadMoreIfAtBottom() {
        // Requires at least one data row, since the count must exceed header plus footer, so an
        // empty list never loads more. The flag set next blocks further calls until message 1
        // arrives.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && mListener != null
                && getLastVisiblePosition() >= getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            mPullLoading = true;
            mListener.onLoadMore(mDownloadID);
        }
    }
}
