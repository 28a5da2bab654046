/*
 * Base list adapter for shipping addresses: getView inflates or recycles a row, fills name, phone,
 * the region-plus-street line and a default marker, then hands the row to the subclass's
 * setClickListeners. The two label strings given to the constructor decide what the marker says,
 * so subclasses only choose the wording and the click handling. The address list is kept by
 * reference and read on every call, so changes to it show on the next bind.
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
import com.bridetra.bean.AddressBean;

import java.util.List;

/**
 * 收货地址列表的公共部分 (item_address_list_adapter)：isDefault="1" 的一项打勾，子类设置点击
 */
public abstract class AddressItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	protected List<AddressBean> mDatas;
	private String mCheckedText;
	private String mUncheckedText;

	public AddressItemAdapter(Context context, List<AddressBean> datas, String checkedText, String uncheckedText) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		mCheckedText = checkedText;
		mUncheckedText = uncheckedText;
	}

	/**
	 * Called at the end of every getView after all fields are bound, so listeners must be set
	 * again for the current position each time a row is recycled.
	 */
	protected abstract void setClickListeners(int position, View convertView, ViewHolder holder);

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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_address_list_adapter, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AddressBean bean = mDatas.get(position);
		holder.tv_name.setText(bean.getRecipient());
		holder.tv_phone.setText(bean.getRecipientMobile());
		// Region name and street are joined by one space, e.g. region "Haidian" and address "No.
		// 5" give "Haidian No. 5".
		holder.tv_address.setText(bean.getPcdName() + " " + bean.getAddress());
		// Only the exact string "1" counts as default; null or any other value shows the unchecked
		// icon and label.
		boolean checked = "1".equals(bean.getIsDefault());
		holder.iv_default.setImageResource(checked ? R.drawable.circle_checked_green : R.drawable.circle_select_normal);
		holder.tv_default.setText(checked ? mCheckedText : mUncheckedText);

		// Runs after binding so the subclass works on a holder already showing the current
		// address.
		setClickListeners(position, convertView, holder);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		ImageView iv_default;
		TextView tv_default;
		TextView tv_edit;
		TextView tv_delete;
	}
}
