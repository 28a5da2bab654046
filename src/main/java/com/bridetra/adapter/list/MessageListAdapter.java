/*
 * Fills each title/time/content row with a message's title, creation time and content, each passed
 * through StringUtils.isEmptyInit.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.widget.TextView;

import com.bridetra.bean.MessageBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 消息中心 消息列表适配器
 */
public class MessageListAdapter extends TitleContentTimeAdapter<MessageBean> {

	public MessageListAdapter(Context context, List<MessageBean> datas) {
		super(context, datas);
	}

	@Override
	protected void bindView(MessageBean bean, TextView tv_title, TextView tv_time, TextView tv_content) {
		tv_title.setText(StringUtils.isEmptyInit(bean.getTitle()));
		// No visibility is changed here, so all three lines keep the visibility the layout gives
		// them.
		tv_time.setText(StringUtils.isEmptyInit(bean.getCreatedAt()));
		tv_content.setText(StringUtils.isEmptyInit(bean.getContent()));
	}
}
