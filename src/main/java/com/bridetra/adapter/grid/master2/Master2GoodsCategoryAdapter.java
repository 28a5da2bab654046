package com.bridetra.adapter.grid.master2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.AllCategoryBean;

import java.util.List;

/**
 * 车品大师2.0 配件 全部分类适配器
 */
public class Master2GoodsCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AllCategoryBean> mDataList;

	public Master2GoodsCategoryAdapter(Context context, List<AllCategoryBean> dataList) {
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
		text.setText(mDataList.get(position).getCategoryName());
		return convertView;
	}
}
