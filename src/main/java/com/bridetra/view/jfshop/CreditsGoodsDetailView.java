/*
 * Outer scroll view that pages between a goods summary page and a detail page stacked in its
 * single child container. initView binds both pages and must run before setViewData and before
 * layout, since onLayout and setViewData use them. onLayout measures page one's height and the
 * view's own height, giving that height to both pages; on finger release onTouchEvent snaps to
 * page one's bottom edge, page two's top or back to the top, tracking the visible page in
 * ispageOne.
 */
package com.bridetra.view.jfshop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.utils.StringUtils;

public class CreditsGoodsDetailView extends ScrollView {
    /**
     * Measured height of page one; page two begins at this scroll offset.
     */
    private int pageOneHeight;
    /**
     * Own visible height, captured at the first layout where it is non-zero and kept after that.
     */
    private int mHeight;
    private CreditsGoodsDetailFirstView mDetailFirstView;
    private CreditsGoodsDetailSecondView mDetailSecondView;

    public CreditsGoodsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CreditsGoodsDetailFirstView getDetailFirstView(){
        return mDetailFirstView;
    }

    public CreditsGoodsDetailSecondView getDetailSecondView(){
        return mDetailSecondView;
    }

    public CreditsGoodsDetailView(Context context) {
        // Constructors chain down to the three-argument form with defStyle 0.
        this(context, null);
    }

    public CreditsGoodsDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void initView(){
        mDetailFirstView = (CreditsGoodsDetailFirstView) findViewById(R.id.first_view);
        mDetailFirstView.init();
        mDetailSecondView = (CreditsGoodsDetailSecondView) findViewById(R.id.second_view);
        mDetailSecondView.init(this);

    }

    public void setViewData(JSONObject jobj){

        try {
            mDetailFirstView.setData(jobj);
            // Same lookup the pages use; empty content hides page two instead of loading it, and
            // any exception is swallowed.
            String content = "" + jobj.getJSONObject("data").getJSONObject("goods").getString("content");//图文详情
            if (StringUtils.isEmpty(content)) {
                mDetailSecondView.setVisibility(GONE);
            } else {
                mDetailSecondView.setData(jobj);
            }
        }catch (Exception e){

        }

    }

    /** 当前一页是否在显示 */
    private boolean ispageOne = true;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Expects the single child to be a ViewGroup whose first child is page one.
        ViewGroup linearLayout = (ViewGroup) getChildAt(0);
        View childAt = linearLayout.getChildAt(0);
        pageOneHeight = childAt.getMeasuredHeight();

        if (mHeight == 0) {
            // 获得自身的高度
            mHeight = getMeasuredHeight();
        }

        // 2个子View一样大小
        mDetailFirstView.setContentHeight(mHeight);
        // Assigned to the layout params directly, so page two takes this height at the next
        // measure pass.
        mDetailSecondView.getLayoutParams().height = mHeight;
    }

    // 手指放开时判断是否自动弹回

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int scrollY = getScrollY();
            // 四分之一页的滑动距离
            int halfVecticalLength = mHeight / 4;
            // 下拉时的判断条件
            if (ispageOne) {
                // Scroll offset at which page one's bottom meets the view's bottom; pageOneHeight
                // 2000 and mHeight 1200 give 800, with a 300 threshold.
                int dragValue = pageOneHeight - mHeight;
                // With those numbers a release at scrollY 1100 or more shows page two, 800 to 1099
                // snaps back to 800, and below 800 no snap happens.
                if (scrollY >= dragValue + halfVecticalLength) {
                    // 弹出下一页
                    smoothScrollTo(0, pageOneHeight);
                    ispageOne = false;
                    // 缩回上一页
                } else if (scrollY >= dragValue) {
                    smoothScrollTo(0, dragValue);
                }
                // 上拉时的判断条件
            } else {
                // 剩下的页面往下拉
                int dValue = pageOneHeight - scrollY;
                if (dValue >= halfVecticalLength) {
                    smoothScrollTo(0, 0);
                    ispageOne = true;
                } else {
                    smoothScrollTo(0, pageOneHeight);
                }
            }
            // The release is consumed without calling super, so ScrollView's own fling on lift-up
            // does not run.
            return true;
        }
        return super.onTouchEvent(ev);
    }

}
