/*
 * Builds a fixed four-row list for the "me" screen, where each row uses a different layout: three
 * counted shortcuts, order shortcuts, a block of service and account entries, and an about entry.
 * Every clickable area in every row gets the single listener passed to setMonclickListener, so
 * that listener must be set before the list first asks for rows. getView keeps some of the
 * inflated views in fields. The setters later write counts, phone text, visibility and a label
 * into those views, and each does nothing until its row has been built.
 */
package com.bridetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.utils.SharedPreferencesUtils;

public class MeAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInInflater;
	/**
	 * getView fills these for rows 0 and 2 and replaces them each time that row is inflated again,
	 * so they point at the newest copy of the row.
	 */
	private TextView tv_me_collect_count;
	private TextView tv_me_coupon_count;
	private TextView tv_me_credit_count;
	private TextView tv_service_phone;
	private TextView tvMemberList;
	private RelativeLayout rlLjlLoan;
	private RelativeLayout rlMemberList;

	/**
	 * This is read when a row is inflated, so a listener set later reaches only rows built
	 * afterwards.
	 */
	private View.OnClickListener mOnClickListener;

	public void setMonclickListener(View.OnClickListener onClickListener)
	{
		mOnClickListener = onClickListener;
	}

	public MeAdapter(Context context)
	{
		this.mContext = context;
		mInInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// The row count is fixed; positions 0 to 3 map to the four branches in getView.
		return 4;
	}

	@Override
	public Object getItem(int position)
	{
		// No data objects back these rows, so nothing is returned for any position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is never reused: each call inflates a fresh layout for the position and
		// re-binds the view fields below.
		View view = null;

		if (position == 0)
		{
			view = mInInflater.inflate(R.layout.view_me_collect, parent, false);
			LinearLayout ll_me_coupon = (LinearLayout) view.findViewById(R.id.ll_me_coupon);
			LinearLayout ll_me_collect = (LinearLayout) view.findViewById(R.id.ll_me_collect);
			LinearLayout ll_me_credit = (LinearLayout) view.findViewById(R.id.ll_me_credit);

			// Kept in fields so setCreditCount, setCollectionCount and setTotalCouponNum can
			// change these texts after the row is shown.
			tv_me_credit_count = (TextView) view.findViewById(R.id.tv_me_credit_count);
			tv_me_collect_count = (TextView) view.findViewById(R.id.tv_me_collect_count);
			tv_me_coupon_count = (TextView) view.findViewById(R.id.tv_me_coupon_count);

			ll_me_coupon.setOnClickListener(mOnClickListener);
			ll_me_collect.setOnClickListener(mOnClickListener);
			ll_me_credit.setOnClickListener(mOnClickListener);
		}
		else if (position == 1)
		{

			view = mInInflater.inflate(R.layout.view_me_order, parent, false);
			RelativeLayout rl_all_order = (RelativeLayout) view.findViewById(R.id.rl_all_order);
			LinearLayout ll_no_pay = (LinearLayout) view.findViewById(R.id.ll_no_pay);
			LinearLayout ll_no_received = (LinearLayout) view.findViewById(R.id.ll_no_received);
			LinearLayout ll_no_send = (LinearLayout) view.findViewById(R.id.ll_no_send);
			LinearLayout ll_order_return = (LinearLayout) view.findViewById(R.id.ll_order_return);

			rl_all_order.setOnClickListener(mOnClickListener);
			ll_no_pay.setOnClickListener(mOnClickListener);
			ll_order_return.setOnClickListener(mOnClickListener);
			ll_no_received.setOnClickListener(mOnClickListener);
			ll_no_send.setOnClickListener(mOnClickListener);
		}
		else if (position == 2)
		{
			view = mInInflater.inflate(R.layout.view_me_address_phone, parent, false);
			RelativeLayout rl_call_phone = (RelativeLayout) view.findViewById(R.id.rl_call_phone);
			RelativeLayout rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
			RelativeLayout rl_jf_shop = (RelativeLayout) view.findViewById(R.id.rl_jf_shop);
			RelativeLayout rl_myjf = (RelativeLayout) view.findViewById(R.id.rl_my_jf);
			RelativeLayout rl_share_app = (RelativeLayout) view.findViewById(R.id.rl_share_app);
			// Stored for setLjlVisible, and the phone text below is stored for setServicePhone and
			// getServicePhone.
			rlLjlLoan = (RelativeLayout) view.findViewById(R.id.rl_ljl_loan);
			tv_service_phone = (TextView) view.findViewById(R.id.tv_service_phone);

			RelativeLayout rlJsScan = (RelativeLayout) view.findViewById(R.id.rl_js_scan_list);
			RelativeLayout rlJsZbd = (RelativeLayout) view.findViewById(R.id.rl_js_zbd_list);
			RelativeLayout rlJsAcountManager = (RelativeLayout) view.findViewById(R.id.rl_js_acount_manager);

			// Stored for setMemberListVisible and refreshMemberListText.
			rlMemberList = (RelativeLayout) view.findViewById(R.id.rl_member_list);
			tvMemberList = (TextView) view.findViewById(R.id.tv_member_list);

			rlJsScan.setOnClickListener(mOnClickListener);
			rlJsZbd.setOnClickListener(mOnClickListener);
			rlJsAcountManager.setOnClickListener(mOnClickListener);

			rlMemberList.setOnClickListener(mOnClickListener);

			rl_call_phone.setOnClickListener(mOnClickListener);
			rl_address.setOnClickListener(mOnClickListener);
			rl_jf_shop.setOnClickListener(mOnClickListener);
			rl_myjf.setOnClickListener(mOnClickListener);
			rl_share_app.setOnClickListener(mOnClickListener);
			rlLjlLoan.setOnClickListener(mOnClickListener);
		}
		else if (position == 3)
		{
			view = mInInflater.inflate(R.layout.view_me_about_app, parent, false);
			RelativeLayout rl_about_app = (RelativeLayout) view.findViewById(R.id.rl_me_about_app);
			rl_about_app.setOnClickListener(mOnClickListener);
		}

		// view stays null only for a position outside 0 to 3, and then the recycled view is
		// returned unchanged.
		return view == null ? convertView : view;
	}

	/**
	 * Does nothing before row 0 is built or when the value is null; otherwise the value is shown
	 * as given, so "12" shows 12.
	 */
	public void setCreditCount(String creditCount)
	{
		if (tv_me_credit_count != null && creditCount != null)
		{
			tv_me_credit_count.setText("" + creditCount);
		}
	}

	public void setCollectionCount(String collectionCount)
	{
		if (tv_me_collect_count != null && collectionCount != null)
		{
			tv_me_collect_count.setText("" + collectionCount);
		}
	}

	public void setTotalCouponNum(String num)
	{
		if (tv_me_coupon_count != null && num != null)
		{
			tv_me_coupon_count.setText(""+num);
		}
	}

	public void setServicePhone(String servicePhone)
	{
		if (tv_service_phone != null && servicePhone != null)
		{
			tv_service_phone.setText("" + servicePhone);
		}
	}

	/**
	 * Returns the phone TextView from row 2, or null before that row has been built.
	 */
	public View getServicePhone()
	{
		if (tv_service_phone != null)
		{
			return tv_service_phone;
		}
		return null;
	}

	/**
	 * true shows the entry; false sets GONE instead of INVISIBLE, so the entry takes no space.
	 */
	public void setLjlVisible(boolean isShow)
	{
		if (rlLjlLoan != null)
		{
			rlLjlLoan.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setMemberListVisible(boolean isShow)
	{
		if (rlMemberList != null)
		{
			rlMemberList.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Call this again after the agent status stored in SharedPreferencesUtils changes; it does
	 * nothing until row 2 exists.
	 */
	public void refreshMemberListText()
	{
		if(tvMemberList != null)
		{
			// Status 1 picks the label with the bracketed suffix, and any other value picks the
			// plain label.
			if (SharedPreferencesUtils.getAgentSellerStatus() == 1)
			{
				tvMemberList.setText("代客户下单(切换回自己)");
			}else
			{
				tvMemberList.setText("代客户下单");
			}
		}
	}

}
