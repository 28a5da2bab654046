/*
 * Footer row for MyListView that inflates its layout into itself. setState shows the content with
 * a progress bar for 1, shows it without the progress bar for 4, and hides it for any other value.
 * The constructor starts hidden by passing -1.
 */
package com.bridetra.view.mylistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;

/**
 * MyListView底部的加载更多提示
 */
public class MyListViewFooter extends LinearLayout {

    private static final int STATE_LOADING = 1;// 正在加载
    private static final int STATE_NO_MORE = 4;// 没有更多数据

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;

    public MyListViewFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_mylistview_footer, this);
        mContentView = findViewById(R.id.ll_mylistview_footer);
        mProgressBar = findViewById(R.id.pb_mylistview_footer);
        mHintView = (TextView) findViewById(R.id.tv_mylistview_footer);
        setState(-1);
    }

    /**
     * @param state 1:正在加载  4:没有更多数据  其他(-1、888等):不显示
     */
    public void setState(int state) {
        mContentView.setVisibility(state == STATE_LOADING || state == STATE_NO_MORE ? VISIBLE : GONE);
        mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // Text is set for every state; in hidden states it is the no-more text but is not visible.
        mHintView.setText(state == STATE_LOADING ? "正在加载..." : "没有更多数据了");
    }
}
