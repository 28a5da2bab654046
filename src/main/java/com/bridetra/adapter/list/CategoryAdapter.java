/*
 * Top-level category list: each CategoryBean's title and icon feed the text and icon hooks of
 * IconTextGridAdapter, rendered with the category item layout instead of the grid cell layout.
 */
package com.bridetra.adapter.list;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.CategoryBean;

import java.util.List;

/**
 * 全部分类 一级分类列表适配器
 */
public class CategoryAdapter extends IconTextGridAdapter<CategoryBean> {

	public CategoryAdapter(Context context, List<CategoryBean> dataList) {
		super(context, dataList, R.layout.item_category_adapter);
	}

	@Override
	protected String getText(CategoryBean bean) {
		return bean.getTitle();
	}

	@Override
	protected String getIcon(CategoryBean bean) {
		return bean.getIcon();
	}
}
