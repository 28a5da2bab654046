/*
 * Lists NoCreditBillOrdersBean orders, reusing the payoff bill row layout to show the title,
 * creation time and credit amount. Rows are recycled through a ViewHolder. Each bind tags the
 * row's ll_bill_item container with the current order, so a tap hands that order to the
 * OnWczItemClickListener.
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
import com.bridetra.bean.bill.WczBillResp;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class WczBillAdapter extends BaseAdapter {
    /**
     * Called with the order bean the tapped row is showing at tap time.
     */
    public interface OnWczItemClickListener {
        void wczItemClick(WczBillResp.DataBean.NoCreditBillOrdersBean orderBean);
    }

    private Context mContext;
    /**
     * Kept as given, not copied; null gives zero rows, and getItem and getView index it directly.
     */
    private List<WczBillResp.DataBean.NoCreditBillOrdersBean> mDataList;
    private OnWczItemClickListener mOnWczItemClickListener;

    public void setOnWczItemClickListener(OnWczItemClickListener listener) {
        mOnWczItemClickListener = listener;
    }

    public WczBillAdapter(Context context, List<WczBillResp.DataBean.NoCreditBillOrdersBean> data) {
        mContext = context;
        mDataList = data;
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();

    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WczBillResp.DataBean.NoCreditBillOrdersBean orderBean = mDataList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Uses the same layout as the payoff list, but this adapter also looks up
            // ll_bill_item, which is the click target.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payoff_bill_list, null);
            viewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_bill_item);
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_bill_order_no);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_bill_order_time);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_bill_order_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The order title goes into the view the layout names for the order number.
        viewHolder.tvOrderNo.setText(StringUtils.isEmptyInit(orderBean.getOrderTitle()));
        viewHolder.tvTime.setText(StringUtils.isEmptyInit(orderBean.getCreatedAt()));
        viewHolder.tvAmount.setText(StringUtils.isEmptyInit(orderBean.getCreditAmount()));

        // Retagging on every bind stops a recycled row from reporting the order it showed before.
        // The handler reads the listener at tap time, so the listener may be set after binding,
        // and taps do nothing while it is null.
        viewHolder.mLinearLayout.setTag(orderBean);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WczBillResp.DataBean.NoCreditBillOrdersBean tag = (WczBillResp.DataBean.NoCreditBillOrdersBean) view.getTag();
                if (tag != null && mOnWczItemClickListener != null) {
                    mOnWczItemClickListener.wczItemClick(tag);
                }
            }
        });
        return convertView;

    }

    /**
     * Caches the row views in the convertView tag so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView tvOrderNo, tvTime, tvAmount;
        LinearLayout mLinearLayout;
    }

}
