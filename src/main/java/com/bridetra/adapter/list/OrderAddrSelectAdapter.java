/*
 * Turns the AddressItemAdapter row into a single-choice picker. Tapping the row or its default
 * marker sets that address's isDefault to "1" and every other address's to "0", refreshes the
 * list, then tells the listener. The edit button only reports the position.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.View;

import com.bridetra.bean.AddressBean;

import java.util.List;

/**
 * 下单时 收货地址选择列表适配器（选中项以 isDefault="1" 标记）
 */
public class OrderAddrSelectAdapter extends AddressItemAdapter {

	private IOrderAddressListener mListener;

	public interface IOrderAddressListener {
		void onSelectAddress(int pos);

		void onEditAddress(int pos);
	}

	public OrderAddrSelectAdapter(Context context, List<AddressBean> datas) {
		super(context, datas, "已选择", "选择");
	}

	public void setListener(IOrderAddressListener listener) {
		mListener = listener;
	}

	@Override
	protected void setClickListeners(final int position, View convertView, ViewHolder holder) {
		// Deletion is hidden in this picker.
		holder.tv_delete.setVisibility(View.GONE);
		View.OnClickListener selectClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rewrites every entry so exactly one carries "1"; for example, tapping position 2
				// in a list of 4 gives 0, 0, 1, 0.
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setIsDefault(i == position ? "1" : "0");
				}
				// Redraws so every row reflects the new flags before the listener gets the chosen
				// position.
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onSelectAddress(position);
				}
			}
		};
		convertView.setOnClickListener(selectClick);
		holder.iv_default.setOnClickListener(selectClick);
		holder.tv_default.setOnClickListener(selectClick);
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onEditAddress(position);
				}
			}
		});
	}
}
