/*
 * Lists shipping methods by name with a check icon. A row is checked when its shipping id equals
 * the id given to the constructor. Nothing here changes that id, so the marked row stays the same
 * for the adapter's life.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.ShippingBean;

import java.util.List;

/**
 * 下单时 快递方式选择列表适配器，标记当前已选的快递
 */
public class OrderShippingSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ShippingBean> mDatas;
	/**
	 * Id of the method to mark; if it is null, no row is marked.
	 */
	private String mShippingId;

	public OrderShippingSelectAdapter(Context context, List<ShippingBean> datas, String shippingId) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		mShippingId = shippingId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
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
			convertView = mInflater.inflate(R.layout.item_check_text_adapter, parent, false);
		}
		ShippingBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(bean.getShipping_name());
		// A bean with a null id never matches, and the comparison is exact string equality, so "2"
		// matches "2" but not " 2".
		boolean checked = bean.getShipping_id() != null && bean.getShipping_id().equals(mShippingId);
		((ImageView) convertView.findViewById(R.id.iv_check)).setImageResource(
				checked ? R.drawable.circle_checked_green : R.drawable.circle_select_normal);
		return convertView;
	}
}
