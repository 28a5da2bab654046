/*
 * ScrollView that holds two stacked pages, first_view and second_view. When the finger lifts it
 * snaps to one page or the other, and it tells a listener whether a back-to-top control should
 * show. initView must run before setViewData and before the first layout, because both use the
 * page views it finds. onLayout gives the second page the height of this view, and onTouchEvent
 * uses that height, the first page's height and the current scroll offset to choose a snap target.
 */
package com.bridetra.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;

public class GoodsDetailView extends ScrollView {





    private GoodsDetailFirstView mDetailFirstView;
    private GoodsDetailSecondView mDetailSecondView;
    private Activity mActivity;
    /**
     * Set once, on the first layout, and then kept for later layouts.
     */
    private int mHeight;// 记录GoodsDetailView的高度
    private boolean ispageOne = true; // 标记是否在第一页面
    /**
     * Measured from the first child of the scroll content on every layout.
     */
    public int pageOneHeight; // 第一页面的高度(不包含父容器的高度)
    private OnToTopListener mOnToTopListener;


    public GoodsDetailFirstView getDetailFirstView() {
        return mDetailFirstView;
    }

    public GoodsDetailSecondView getDetailSecondView() {
        return mDetailSecondView;
    }


    public GoodsDetailView(Context context) {
        this(context, null);
    }

    public GoodsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The cast throws ClassCastException if the view is not created with an Activity context.
        this.mActivity = (Activity) context;
    }


    public void initView() {
        mDetailFirstView = (GoodsDetailFirstView) findViewById(R.id.first_view);
        mDetailFirstView.init();
        mDetailSecondView = (GoodsDetailSecondView) findViewById(R.id.second_view);
        mDetailSecondView.init(this);

    }

    public void setViewData(JSONObject data) {
        mDetailFirstView.setData(data);
        mDetailSecondView.setData(data);

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        pageOneHeight = ((ViewGroup) getChildAt(0)).getChildAt(0).getMeasuredHeight(); // 第一页面的高度
        if (mHeight == 0) {
            mHeight = getMeasuredHeight(); //GoodsDetailView的高度
        }
        // 更改第一个页面child的高度为GoodsDetailView的高度
        mDetailFirstView.setContentHeight(mHeight);
        //更改第二个页面child的高度为GoodsDetailView的高度
        mDetailSecondView.getLayoutParams().height = mHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Example: mHeight 1000, distance 250, pageOneHeight 2400, so pageHeight is 1400. On page
        // one, a lift at 1700 (at least 1650) snaps to 2400 and switches to page two. A lift at
        // 1500 snaps back to 1400. Below 1400 there is no snap. On page two, a lift at 2100 (300
        // above 2400) snaps to 0, and a lift at 2300 snaps back to 2400.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int scrollY = getScrollY();
            int distance = mHeight / 4;
            if (ispageOne) {
                int pageHeight = pageOneHeight - mHeight;
                if (scrollY >= pageHeight + distance) {
                    this.smoothScrollTo(0, pageOneHeight);
                    ispageOne = false;
                } else if (scrollY >= pageHeight) {
                    this.smoothScrollTo(0, pageHeight);
                }
            } else {
                if (pageOneHeight - scrollY >= distance) {
                    this.smoothScrollTo(0, 0);
                    ispageOne = true;
                } else {
                    this.smoothScrollTo(0, pageOneHeight);
                }
            }
            showToTop();
            // Returning true for ACTION_UP without calling super means the ScrollView does not
            // start its own fling.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 页面移动到第一页
     */
    public void moveToTop() {
        this.smoothScrollTo(0, 0);
        ispageOne = true;
        showToTop();
    }

    /**
     * 通知监听是否显示"返回顶部"
     */
    private void showToTop() {
        if (mOnToTopListener != null) {

            // The listener is told to show the control exactly while the second page is current.
            mOnToTopListener.showToTopView(!ispageOne);
        }

    }


    public OnToTopListener getOnToTopListener() {
        return mOnToTopListener;
    }

    public void setOnToTopListener(OnToTopListener onToTopListener) {
        mOnToTopListener = onToTopListener;
    }

    public interface OnToTopListener {
        void showToTopView(boolean showTopView);
    }
}
