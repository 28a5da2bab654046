/*
 * All-categories grid: only the text hook is overridden, mapping each AllCategoryBean to its
 * categoryName, and cells use the category-child item layout rather than the icon-text one.
 */
package com.bridetra.adapter.grid.master2;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;

import java.util.List;

/**
 * 车品大师2.0 配件 全部分类适配器
 */
public class Master2GoodsCategoryAdapter extends IconTextGridAdapter<AllCategoryBean> {

	public Master2GoodsCategoryAdapter(Context context, List<AllCategoryBean> dataList) {
		super(context, dataList, R.layout.item_category_child_adapter);
	}

	@Override
	protected String getText(AllCategoryBean bean) {
		return bean.getCategoryName();
	}
}
