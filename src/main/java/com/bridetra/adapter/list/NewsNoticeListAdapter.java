/*
 * Adds nothing to NewsInfoListAdapter, so notice rows bind and look exactly like news rows.
 */
package com.bridetra.adapter.list;

import android.content.Context;

import com.bridetra.bean.NewsInfoBean;

import java.util.List;

/**
 * 公告 列表适配器 (与资讯列表相同)
 */
public class NewsNoticeListAdapter extends NewsInfoListAdapter {

	public NewsNoticeListAdapter(Context context, List<NewsInfoBean> datas) {
		super(context, datas);
	}
}
