/*
 * Shows one points record per row: the remark as title, the creation time, and the point amount
 * after a "积分：" label.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.widget.TextView;

import com.bridetra.bean.PointDetailBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 积分明细 列表适配器
 */
public class PointDetailAdapter extends TitleContentTimeAdapter<PointDetailBean> {

	public PointDetailAdapter(Context context, List<PointDetailBean> datas) {
		super(context, datas);
	}

	@Override
	protected void bindView(PointDetailBean bean, TextView tv_title, TextView tv_time, TextView tv_content) {
		tv_title.setText(StringUtils.isEmptyInit(bean.getRemark()));
		tv_time.setText(StringUtils.isEmptyInit(bean.getCreatedAt()));
		// The value from getPoint() is concatenated as returned, without passing through
		// isEmptyInit.
		tv_content.setText("积分：" + bean.getPoint());
	}
}
