/*
 * Shows hot car entries as text-only grid cells, one title per cell, using the inflate-or-reuse
 * ViewHolder pattern.
 */
package com.bridetra.adapter.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.Master2HotBrandBean;

import java.util.List;

/**
 * 快捷门户新-热门车型适配器
 */
public class Master2HotCarAdapter extends BaseAdapter {

	private List<Master2HotBrandBean> mDataList;
	private LayoutInflater mInflater;

	public Master2HotCarAdapter(Context context, List<Master2HotBrandBean> dataList) {
		mInflater = LayoutInflater.from(context);
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no views and getView is never reached.
		return mDataList==null?0:mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the layout's own LayoutParams
			// while the grid attaches the view itself.
			rowView = mInflater.inflate(R.layout.item_master2_hot_car, parent, false);
			holder.text = (TextView) rowView.findViewById(R.id.tv_hot_car_name);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		holder.text.setText(mDataList.get(position).getTitle());
		return rowView;
	}

	static class ViewHolder {
		TextView text;
	}

}
