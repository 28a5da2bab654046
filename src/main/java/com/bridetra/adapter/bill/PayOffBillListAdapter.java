/*
 * Lists credit orders, each row showing an order-number line, a creation time and the remaining
 * credit amount. Rows are recycled through a ViewHolder and have no click handling.
 */
package com.bridetra.adapter.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.bill.PayOffBillResp;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class PayOffBillListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored as given; null gives zero rows.
     */
    private List<PayOffBillResp.DataBean.CreditOrdersBean> mDataList;


    public PayOffBillListAdapter(Context context, List<PayOffBillResp.DataBean.CreditOrdersBean> data) {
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
        // getView indexes the list directly, so the position must be below getCount.
        PayOffBillResp.DataBean.CreditOrdersBean creditOrderBean = mDataList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent only when a row is first created; later binds reuse it
            // through the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payoff_bill_list, null);
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_bill_order_no);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_bill_order_time);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_bill_order_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The order number follows a fixed label prefix. The time and the remaining credit amount
        // have no prefix; all three values go through StringUtils.isEmptyInit.
        viewHolder.tvOrderNo.setText("订单编号：" + StringUtils.isEmptyInit(creditOrderBean.getOrderNo()));
        viewHolder.tvTime.setText(StringUtils.isEmptyInit(creditOrderBean.getCreatedAt()));
        viewHolder.tvAmount.setText(StringUtils.isEmptyInit(creditOrderBean.getRemainCreditAmount()));
        return convertView;

    }

    /**
     * Caches the three TextViews in the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvOrderNo, tvTime, tvAmount;
    }

}
