/*
 * Grid of goods brands for a VIN-queried car: each GoodsBrandBean's title becomes the cell text
 * and its filwName the icon source, through the text and icon hooks of IconTextGridAdapter. Cells
 * use the shared icon-text item layout, and rows come straight from the list passed in.
 */
package com.bridetra.adapter.grid.master2;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;

import java.util.List;

/**
 * 车品大师2.0 配件 品牌适配器（含 添加品牌/管理品牌 两项）
 */
public class Master2AutoBrandAdapter extends IconTextGridAdapter<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> {

	public Master2AutoBrandAdapter(Context context, List<VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean> dataList) {
		super(context, dataList, R.layout.item_grid_icon_text_adapter);
	}

	@Override
	protected String getText(VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean bean) {
		return bean.getTitle();
	}

	@Override
	protected String getIcon(VinQueryInfoRsp.DataBean.CarListBean.GoodsBrandBean bean) {
		return bean.getFilwName();
	}
}
