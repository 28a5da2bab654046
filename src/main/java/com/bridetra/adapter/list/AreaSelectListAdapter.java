/*
 * Shows area beans in a simple text row by passing each bean's region name to the shared grid base
 * as the label, with no icon hook overridden.
 */
package com.bridetra.adapter.list;

import android.content.Context;

import com.bridetra.R;
import com.bridetra.adapter.grid.IconTextGridAdapter;
import com.bridetra.bean.AreaBean;

import java.util.List;

/**
 * 收货地址 省市区选择列表适配器
 */
public class AreaSelectListAdapter extends IconTextGridAdapter<AreaBean> {

	public AreaSelectListAdapter(Context context, List<AreaBean> datas) {
		super(context, datas, R.layout.item_simple_text_adapter);
	}

	@Override
	protected String getText(AreaBean bean) {
		return bean.getRegionName();
	}
}
