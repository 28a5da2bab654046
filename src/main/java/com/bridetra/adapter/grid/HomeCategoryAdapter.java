/*
 * Maps home category items onto the generic icon-text grid cell: the item's title becomes the
 * label and getIcon hands the item's icon value to the base class.
 */
package com.bridetra.adapter.grid;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.bean.HomeCategoryItem;

import java.util.List;

/**
 * 首页分类网格适配器
 */
public class HomeCategoryAdapter extends IconTextGridAdapter<HomeCategoryItem> {

	public HomeCategoryAdapter(Context context, List<HomeCategoryItem> dataList) {
		super(context, dataList, R.layout.item_grid_icon_text_adapter);
	}

	@Override
	protected String getText(HomeCategoryItem bean) {
		return bean.getTitle();
	}

	@Override
	protected String getIcon(HomeCategoryItem bean) {
		return bean.getIcon();
	}
}
