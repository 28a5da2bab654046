package com.bridetra.adapter.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.GoodStoreBean;

import java.util.List;

/**
 * 商品规格属性选择的网格适配器，每项为一个TextView（选中状态由调用方切换背景）
 */
public class GoodsDetailAttributeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GoodStoreBean> mDataList;

	public GoodsDetailAttributeAdapter(Context context, List<GoodStoreBean> dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_goods_detail_attribute, parent, false);
		}
		((TextView) convertView).setText(mDataList.get(position).getTitle());
		return convertView;
	}
}
