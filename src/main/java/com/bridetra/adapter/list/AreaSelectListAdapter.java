package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.AreaBean;

import java.util.List;

/**
 * 收货地址 省市区选择列表适配器
 */
public class AreaSelectListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AreaBean> mDatas;

	public AreaSelectListAdapter(Context context, List<AreaBean> datas) {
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
			convertView = mInflater.inflate(R.layout.item_simple_text_adapter, parent, false);
		}
		((TextView) convertView).setText(mDatas.get(position).getRegionName());
		return convertView;
	}
}
