/*
 * Shows each QQ number string from the list as a row that reads "QQ:" followed by the number.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;

import java.util.List;

/**
 * 在线客服 QQ号列表适配器
 */
public class QQServiceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mDatas;

	public QQServiceAdapter(Context context, List<String> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_qq_service, parent, false);
		}
		((TextView) convertView).setText("QQ:" + mDatas.get(position));
		return convertView;
	}
}
