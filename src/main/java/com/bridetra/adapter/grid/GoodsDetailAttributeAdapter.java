/*
 * Passes goods specification beans to the shared icon-text grid base with the attribute item
 * layout, labelling each cell with the bean's title and leaving the icon hook untouched.
 */
package com.bridetra.adapter.grid;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.bean.GoodStoreBean;

import java.util.List;

/**
 * 商品规格属性选择的网格适配器，每项为一个TextView（选中状态由调用方切换背景）
 */
public class GoodsDetailAttributeAdapter extends IconTextGridAdapter<GoodStoreBean> {

	public GoodsDetailAttributeAdapter(Context context, List<GoodStoreBean> dataList) {
		super(context, dataList, R.layout.item_goods_detail_attribute);
	}

	@Override
	protected String getText(GoodStoreBean bean) {
		return bean.getTitle();
	}
}
