/*
 * Grid adapter for a category's child items: each cell is inflated from its own layout and
 * labelled with the bean's title, and the icon hook is not overridden.
 */
package com.bridetra.adapter.grid;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.bean.CategoryBean;

import java.util.List;

/**
 * 全部分类 二级分类弹窗的网格适配器
 */
public class CategoryChildAdapter extends IconTextGridAdapter<CategoryBean> {

	public CategoryChildAdapter(Context context, List<CategoryBean> dataList) {
		super(context, dataList, R.layout.item_category_child_adapter);
	}

	@Override
	protected String getText(CategoryBean bean) {
		return bean.getTitle();
	}
}
