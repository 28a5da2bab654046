/*
 * Address-management list: supplies the default and not-default labels to AddressItemAdapter and
 * routes taps on the marker, edit and delete views of each row to an IAddressListener by row
 * position.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.View;

import com.bridetra.R;
import com.bridetra.bean.AddressBean;

import java.util.List;

/**
 * 收货地址管理列表适配器
 */
public class AddressListAdapter extends AddressItemAdapter {

	private IAddressListener mListener;

	public interface IAddressListener {
		void onSetDefaultAddress(int position);

		void onEditAddress(int position);

		void onDeleteAddress(int position);
	}

	public AddressListAdapter(Context context, List<AddressBean> datas) {
		super(context, datas, "默认地址", "设为默认");
	}

	public void setListener(IAddressListener listener) {
		mListener = listener;
	}

	@Override
	protected void setClickListeners(final int position, View convertView, ViewHolder holder) {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setListener is called are ignored.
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
	}
}
