/*
 * Binds CreditOrderBean items to rows of the item_payoff_bill_list layout, showing order title,
 * creation time and credit amount. A row is inflated only when no recycled view is offered, and
 * its child views are cached in a ViewHolder stored as the row's tag. Every bind sets the row's
 * inner layout tag to the current bean. A tap reads the bean back from that tag and passes it to
 * the OnYczItemClickListener, when one has been registered.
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
import com.bridetra.bean.bill.CreditOrderBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class YczBillAdapter extends BaseAdapter {

    private Context mContext;
    private List<CreditOrderBean> mDataList;
    /**
     * Optional; taps are ignored until setOnYczItemClickListener supplies a listener.
     */
    private OnYczItemClickListener mOnYczItemClickListener;

    public void setOnYczItemClickListener(OnYczItemClickListener onYczItemClickListener) {
        mOnYczItemClickListener = onYczItemClickListener;
    }

    public YczBillAdapter(Context context, List<CreditOrderBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CreditOrderBean bean = mDataList.get(position);
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The null root means the layout's root layout_ attributes get no parent to resolve
            // against.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payoff_bill_list, null);
            viewHolder.tvOrderNo = convertView.findViewById(R.id.tv_bill_order_no);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_bill_order_time);
            viewHolder.tvAmount = convertView.findViewById(R.id.tv_bill_order_amount);
            viewHolder.mLinearLayout = convertView.findViewById(R.id.ll_bill_item);
            convertView.setTag(viewHolder);
        } else {
            // Reuses the holder created when this row was first inflated, skipping the view
            // lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text values go through StringUtils.isEmptyInit before display.
        viewHolder.tvOrderNo.setText(StringUtils.isEmptyInit(bean.getOrderTitle()));
        viewHolder.tvTime.setText(StringUtils.isEmptyInit(bean.getCreatedAt()));
        viewHolder.tvAmount.setText(StringUtils.isEmptyInit(bean.getCreditAmount()));
        // Rebinding replaces the tag, so a tap on a recycled row delivers the order shown now.
        viewHolder.mLinearLayout.setTag(bean);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditOrderBean creditOrderBean = (CreditOrderBean) v.getTag();

                // Both checks are needed: the tag may hold no bean, and the listener may not be
                // set yet.
                if (null != creditOrderBean && null != mOnYczItemClickListener) {
                    mOnYczItemClickListener.yczItemClick(creditOrderBean);
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvOrderNo;
        TextView tvTime;
        TextView tvAmount;
        LinearLayout mLinearLayout;
    }

    /**
     * Receives the CreditOrderBean of the tapped row.
     */
    public interface OnYczItemClickListener {
        void yczItemClick(CreditOrderBean bean);
    }
}
