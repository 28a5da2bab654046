/*
 * A grid of child categories that inherits NoScrollGridView's sizing unchanged and adds only the
 * XML constructor.
 */
package com.bridetra.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 子分类网格：与NoScrollGridView一样按内容展开高度
 */
public class CategoryChildGridView extends NoScrollGridView {

    public CategoryChildGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
