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
 * 下单时 收货地址选择列表适配器（选中项以 isDefault="1" 标记）
 */
public class OrderAddrSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AddressBean> mDatas;
	private IOrderAddressListener mListener;

	public interface IOrderAddressListener {
		void onSelectAddress(int pos);

		void onEditAddress(int pos);
	}

	public OrderAddrSelectAdapter(Context context, List<AddressBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public void setListener(IOrderAddressListener listener) {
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
			convertView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AddressBean bean = mDatas.get(position);
		holder.tv_name.setText(bean.getRecipient());
		holder.tv_phone.setText(bean.getRecipientMobile());
		holder.tv_address.setText(bean.getPcdName() + " " + bean.getAddress());
		boolean selected = "1".equals(bean.getIsDefault());
		holder.iv_default.setImageResource(selected ? R.drawable.circle_checked_green : R.drawable.circle_select_normal);
		holder.tv_default.setText(selected ? "已选择" : "选择");

		View.OnClickListener selectClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setIsDefault(i == position ? "1" : "0");
				}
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
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		ImageView iv_default;
		TextView tv_default;
		TextView tv_edit;
	}
}
