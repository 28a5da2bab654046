/*
 * Lists plain strings through the grid base class with a simple text row layout; each string is
 * its own label, so the list holds the display text directly.
 */
package com.bridetra.adapter.list;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;

import java.util.List;

/**
 * 商品适用车型列表适配器
 */
public class ApplyCarListViewAdapter extends IconTextGridAdapter<String> {

	public ApplyCarListViewAdapter(Context context, List<String> datas) {
		super(context, datas, R.layout.item_simple_text_adapter);
	}

	@Override
	protected String getText(String bean) {
		return bean;
	}
}
