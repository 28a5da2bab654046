// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): not served by the registry here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 下拉刷新的 ListView */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Gives a plain ListView with no id set, unlike Android-PullToRefresh, which builds its
        // own ListView subclass with id android.R.id.list.
        return new ListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0
                || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }
}
