/*
 * Behaves exactly as ExpandableListView; it only exposes the constructor used when inflating from
 * XML.
 */
package com.bridetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 车型、品牌等分组列表
 */
public class MyExpandableListView extends ExpandableListView {

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
