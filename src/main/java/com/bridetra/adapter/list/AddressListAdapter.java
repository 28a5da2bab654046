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
 * 收货地址管理列表适配器
 */
public class AddressListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AddressBean> mDatas;
	private IAddressListener mListener;

	public interface IAddressListener {
		void onSetDefaultAddress(int position);

		void onEditAddress(int position);

		void onDeleteAddress(int position);
	}

	public AddressListAdapter(Context context, List<AddressBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public void setListener(IAddressListener listener) {
		mListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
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
		holder.tv_address.setText(bean.getPcdName() + " " + bean.getAddress());
		boolean isDefault = "1".equals(bean.getIsDefault());
		holder.iv_default.setImageResource(isDefault ? R.drawable.circle_checked_green : R.drawable.circle_select_normal);
		holder.tv_default.setText(isDefault ? "默认地址" : "设为默认");

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener == null) {
					return;
				}
				if (v.getId() == R.id.tv_edit) {
					mListener.onEditAddress(position);
				} else if (v.getId() == R.id.tv_delete) {
					mListener.onDeleteAddress(position);
				} else if (!"1".equals(mDatas.get(position).getIsDefault())) {
					mListener.onSetDefaultAddress(position);
				}
			}
		};
		holder.iv_default.setOnClickListener(click);
		holder.tv_default.setOnClickListener(click);
		holder.tv_edit.setOnClickListener(click);
		holder.tv_delete.setOnClickListener(click);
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
