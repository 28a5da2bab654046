/*
 * Shows one merchant's points per row: the company name as title, total points in the time slot,
 * and available plus frozen points on the content line.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.widget.TextView;

import com.bridetra.bean.MyPointBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 我的积分 各商家积分列表适配器
 */
public class MyPointAdapter extends TitleContentTimeAdapter<MyPointBean> {

	public MyPointAdapter(Context context, List<MyPointBean> datas) {
		super(context, datas);
	}

	@Override
	protected void bindView(MyPointBean bean, TextView tv_title, TextView tv_time, TextView tv_content) {
		tv_title.setText(StringUtils.isEmptyInit(bean.getAgentCompanyName()));
		tv_time.setText("总积分：" + StringUtils.isEmptyInit(bean.getTotalPoint()));
		// Four spaces separate the two figures, for example "可用积分：120    冻结积分：30".
		tv_content.setText("可用积分：" + StringUtils.isEmptyInit(bean.getBalancePoint())
				+ "    冻结积分：" + StringUtils.isEmptyInit(bean.getFrozenPoint()));
	}
}
