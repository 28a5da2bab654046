/*
 * Shows a list of name–value rows: each GoodsParamaterBean from the constructor's list puts
 * getPro_name() into tv_name and getValue() into tv_value of the item_goods_parameter_adapter
 * layout.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.GoodsParamaterBean;

import java.util.List;

/**
 * 商品详情 规格参数列表适配器（名称 - 值）
 */
public class GoodsParameterAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept by reference, not copied, so later changes to the list show after notifyDataSetChanged;
	 * it must not be null, since getCount calls size() on it.
	 */
	private List<GoodsParamaterBean> mDatas;

	public GoodsParameterAdapter(Context context, List<GoodsParamaterBean> datas) {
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
		// Only a null convertView is inflated; a recycled row already has the layout, and both
		// texts are set again below on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_goods_parameter_adapter, parent, false);
		}
		GoodsParamaterBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getPro_name());
		((TextView) convertView.findViewById(R.id.tv_value)).setText(bean.getValue());
		return convertView;
	}
}
