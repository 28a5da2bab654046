/*
 * Lists members by name and phone number. A tap on the phone text sends the raw cellphone string
 * to onMemberCallPhone, and a tap elsewhere on the row sends the whole bean to onMemberListClick;
 * both go to the IListListener set by setListener.
 */
package com.bridetra.adapter.list.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.member.MemberListBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 会员列表适配器：点击条目切换会员，点击电话拨打
 */
public class MemberListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MemberListBean> mDatas;
	private IListListener mListener;

	public interface IListListener {
		void onMemberListClick(MemberListBean bean);

		void onMemberCallPhone(String phone);
	}

	public MemberListAdapter(Context context, List<MemberListBean> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public void setListener(IListListener listener) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_member_list_adapter, parent, false);
		}
		final MemberListBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtils.isEmptyInit(bean.getTruename()));
		TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
		// The displayed number goes through isEmptyInit, but the callback below receives
		// getCellphone() unprocessed, not the displayed text.
		tvPhone.setText(StringUtils.isEmptyInit(bean.getCellphone()));
		// Giving the phone view its own click handler makes it consume its taps, so they do not
		// reach the row's handler.
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMemberCallPhone(bean.getCellphone());
				}
			}
		});
		// Both handlers are replaced on each bind, so a recycled row always reports its current
		// bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setListener has been called.
				if (mListener != null) {
					mListener.onMemberListClick(bean);
				}
			}
		});
		return convertView;
	}
}
