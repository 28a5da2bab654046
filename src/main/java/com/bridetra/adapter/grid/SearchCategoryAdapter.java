/*
 * Hot-category grid on the search page: each CategoryItem's cate_name and img_url feed the text
 * and icon hooks of IconTextGridAdapter, with the shared icon-text item layout for every cell.
 */
package com.bridetra.adapter.grid;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.bean.CategoryItem;

import java.util.List;

/**
 * 搜索页热门分类适配器
 */
public class SearchCategoryAdapter extends IconTextGridAdapter<CategoryItem> {

	public SearchCategoryAdapter(Context context, List<CategoryItem> dataList) {
		super(context, dataList, R.layout.item_grid_icon_text_adapter);
	}

	@Override
	protected String getText(CategoryItem bean) {
		return bean.getCate_name();
	}

	@Override
	protected String getIcon(CategoryItem bean) {
		return bean.getImg_url();
	}
}
