package com.bridetra.adapter.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.CategoryBean;

import java.util.List;

/**
 * 全部分类 二级分类弹窗的网格适配器
 */
public class CategoryChildAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CategoryBean> mDataList;

	public CategoryChildAdapter(Context context, List<CategoryBean> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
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
		TextView text;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_category_child_adapter, parent, false);
		}
		text = (TextView) convertView.findViewById(R.id.text);
		text.setText(mDataList.get(position).getTitle());
		return convertView;
	}
}
