/*
 * All-brands grid: each UnitGoodBrandBean's brandName becomes the cell text and its fileName the
 * icon source, through the text and icon hooks of IconTextGridAdapter with the shared icon-text
 * layout.
 */
package com.bridetra.adapter.grid.master2;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.querymaster.master_2.UnitGoodBrandBean;

import java.util.List;

/**
 * 车品大师2.0 配件 全部品牌适配器
 */
public class Master2GoodsBrandAdapter extends IconTextGridAdapter<UnitGoodBrandBean> {

	public Master2GoodsBrandAdapter(Context context, List<UnitGoodBrandBean> dataList) {
		super(context, dataList, R.layout.item_grid_icon_text_adapter);
	}

	@Override
	protected String getText(UnitGoodBrandBean bean) {
		return bean.getBrandName();
	}

	@Override
	protected String getIcon(UnitGoodBrandBean bean) {
		return bean.getFileName();
	}
}
