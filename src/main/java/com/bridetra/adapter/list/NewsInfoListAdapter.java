/*
 * Binds a news item's title and creation time into the shared row and hides the content line.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridetra.bean.NewsInfoBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 资讯 列表适配器
 */
public class NewsInfoListAdapter extends TitleContentTimeAdapter<NewsInfoBean> {

	public NewsInfoListAdapter(Context context, List<NewsInfoBean> datas) {
		super(context, datas);
	}

	@Override
	protected void bindView(NewsInfoBean bean, TextView tv_title, TextView tv_time, TextView tv_content) {
		tv_title.setText(StringUtils.isEmptyInit(bean.getTitle()));
		tv_time.setText(StringUtils.isEmptyInit(bean.getCreatedAt()));
		// Subclasses such as NewsNoticeListAdapter inherit this, so their rows also show only a
		// title and a time.
		tv_content.setVisibility(View.GONE);
	}
}
