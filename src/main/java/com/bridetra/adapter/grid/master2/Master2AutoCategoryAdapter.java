/*
 * Part-category grid: each QueryMasterCateBean's name and logo feed the text and icon hooks of
 * IconTextGridAdapter, inflating the shared icon-text item layout for every cell of the list
 * passed in.
 */
package com.bridetra.adapter.grid.master2;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.querymaster.QueryMasterCateBean;

import java.util.List;

/**
 * 车品大师2.0 配件 分类适配器
 */
public class Master2AutoCategoryAdapter extends IconTextGridAdapter<QueryMasterCateBean> {

	public Master2AutoCategoryAdapter(Context context, List<QueryMasterCateBean> dataList) {
		super(context, dataList, R.layout.item_grid_icon_text_adapter);
	}

	@Override
	protected String getText(QueryMasterCateBean bean) {
		return bean.getName();
	}

	@Override
	protected String getIcon(QueryMasterCateBean bean) {
		return bean.getLogo();
	}
}
