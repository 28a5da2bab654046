/*
 * Fills the shared title/time/content row of TitleContentTimeAdapter with a promotion's title and
 * rule, and hides the time line.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridetra.bean.GoodsSalesItem;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 订单促销 活动列表适配器（促销标题 + 规则）
 */
public class GoodsSalesAdapter extends TitleContentTimeAdapter<GoodsSalesItem> {

	public GoodsSalesAdapter(Context context, List<GoodsSalesItem> datas) {
		super(context, datas);
	}

	@Override
	protected void bindView(GoodsSalesItem bean, TextView tv_title, TextView tv_time, TextView tv_content) {
		tv_title.setText(StringUtils.isEmptyInit(bean.getTitle()));
		// Set on every bind, so every row this adapter binds has its time line hidden.
		tv_time.setVisibility(View.GONE);
		tv_content.setText(StringUtils.isEmptyInit(bean.getRule()));
	}
}
