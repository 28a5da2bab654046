/*
 * Shows bills grouped by year: each row holds a year heading and a vertical stack of month entries
 * built from that year's months. Rows are recycled through a ViewHolder, but month entries are
 * inflated anew on every bind. Tapping a month passes its bean to the BillChildClickListener.
 */
package com.bridetra.adapter.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.bill.BillResp;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class BillListAdapter extends BaseAdapter
{
	/**
	 * Receives the month bean stored as the tag of the tapped entry.
	 */
	public interface BillChildClickListener
	{
		void onBillChildClickListener(BillResp.DataBean.MonthsBean monthsBean);
	}

	private Context mContext;
	/**
	 * Kept as given, not copied; a null list gives a count of 0.
	 */
	private List<BillResp.DataBean> mDataList;
	private BillChildClickListener mBillChildClickListener;

	public void setBillChildClickListener(BillChildClickListener listener)
	{
		mBillChildClickListener = listener;
	}

	public BillListAdapter(Context context, List<BillResp.DataBean> data)
	{
		mContext = context;
		mDataList = data;
	}

	@Override
	public int getCount()
	{
		if (mDataList == null)
		{
			return 0;
		}
		return mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BillResp.DataBean dataBean = mDataList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_list, null);
			viewHolder.tvYearName = (TextView) convertView.findViewById(R.id.tv_bill_year);
			viewHolder.llBillList = (LinearLayout) convertView.findViewById(R.id.ll_bill_layout);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the month entries of the year it showed before. Without
		// clearing, a 3-month year shown after a 12-month year would display 15 entries.
		viewHolder.llBillList.removeAllViews();
		viewHolder.tvYearName.setText(StringUtils.isEmptyInit(dataBean.getCreditBillYear()) + "年");

		List<BillResp.DataBean.MonthsBean> monthsBeanList = dataBean.getMonths();
		// A year with no months keeps its heading and an empty stack.
		if (!StringUtils.isEmpty(monthsBeanList))
		{
			for (int i = 0; i < monthsBeanList.size(); i++)
			{
				final BillResp.DataBean.MonthsBean monthsBean = monthsBeanList.get(i);
				View childView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_children_list, null);
				viewHolder.llBillList.addView(childView);
				final LinearLayout linearLayout = (LinearLayout) childView.findViewById(R.id.ll_bill_child);
				// The bean travels on the view's tag, so the click handler reads it back instead
				// of capturing a position. The listener field is read at tap time, so it can be
				// set after binding.
				linearLayout.setTag(monthsBean);
				linearLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						BillResp.DataBean.MonthsBean tag = (BillResp.DataBean.MonthsBean) v.getTag();
						if (tag != null && mBillChildClickListener != null)
						{
							mBillChildClickListener.onBillChildClickListener(tag);
						}
					}
				});


				TextView tvBillMonth = (TextView) childView.findViewById(R.id.tv_bill_month);
				TextView tvBillMonthMoney = (TextView) childView.findViewById(R.id.tv_bill_month_money);
				TextView tvBillMonthType = (TextView) childView.findViewById(R.id.tv_bill_month_type);

				// A null month still gets an entry, left with layout defaults, and its null tag
				// makes taps on it ignored.
				if (monthsBean != null)
				{
					// Status 4003 draws the status text in gray_42, and every other status draws
					// it in red.
					if (monthsBean.getCreditBillStatus() == 4003)
					{
						tvBillMonthType.setTextColor(mContext.getResources().getColor(R.color.gray_42));
					}
					else
					{
						tvBillMonthType.setTextColor(mContext.getResources().getColor(R.color.red));
					}
					tvBillMonth.setText(monthsBean.getCreditBillName());
					tvBillMonthMoney.setText(monthsBean.getCreditBillAmount());
					tvBillMonthType.setText(monthsBean.getCreditBillStatusMsg());
				}
			}
		}



		return convertView;
	}

	class ViewHolder
	{
		TextView tvYearName;
		LinearLayout llBillList;
	}

}
