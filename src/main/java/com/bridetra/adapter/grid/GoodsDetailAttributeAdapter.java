/*
 * Grid adapter for a goods item's spec values; getText hands each String unchanged to the base
 * IconTextGridAdapter.
 */
package com.bridetra.adapter.grid;

import android.content.Context;

import com.bridetra.R;

import java.util.List;

/**
 * 商品规格属性选择的网格适配器，每项为一个规格值的TextView（选中状态由调用方切换背景）
 */
public class GoodsDetailAttributeAdapter extends IconTextGridAdapter<String> {

	public GoodsDetailAttributeAdapter(Context context, List<String> dataList) {
		super(context, dataList, R.layout.item_goods_detail_attribute);
	}

	@Override
	protected String getText(String spec) {
		return spec;
	}
}
