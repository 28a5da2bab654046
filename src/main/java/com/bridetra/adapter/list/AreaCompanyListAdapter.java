/*
 * Lists companies as a name and a circle, drawn selected or not from each bean's check flag.
 * Nothing here changes the flag, so a caller must update the beans and refresh the list.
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
import com.bridetra.bean.AreaCompanyBean;

import java.util.List;

public class AreaCompanyListAdapter extends BaseAdapter {

	private List<AreaCompanyBean> mDatas = null;
	private LayoutInflater mInflater = null;

	public AreaCompanyListAdapter(Context context, List<AreaCompanyBean> datas) {
		this.mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if (mDatas == null) {
			return 0;
		}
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_area_company_list,
					null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AreaCompanyBean info = mDatas.get(position);
		holder.tv_name.setText(info.getCompany_name());

		// Both branches set the background, so a recycled row never keeps the previous company's
		// state.
		if (info.isCheck()) {
			holder.iv_icon
					.setBackgroundResource(R.drawable.circle_select_pressed);
		} else {
			holder.iv_icon
					.setBackgroundResource(R.drawable.circle_select_normal);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
