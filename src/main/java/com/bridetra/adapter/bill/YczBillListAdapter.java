/*
 * Binds the repayment-order beans of a YczBillListResp to rows of item_ycz_wcz_bill_list, the same
 * row layout that WczBillListAdapter uses, showing remark, repayment time and credit amount.
 * getView inflates a row only when no recycled view is supplied, and keeps the child views in a
 * ViewHolder set as the row's tag. Each bind fills the texts, then stores the bean as the tag of
 * the row's inner layout. Tapping that layout reads the bean back and forwards it to the
 * BillChildClickListener, if one is registered.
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
import com.bridetra.bean.bill.YczBillListResp;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class YczBillListAdapter extends BaseAdapter {
    private Context mContext;
    private List<YczBillListResp.DataBean.RepayOrdersBean> mDataList;
    /**
     * Stays null until setBillChildClickListener is called; until then taps are dropped.
     */
    private BillChildClickListener mBillChildClickListener;

    public void setBillChildClickListener(BillChildClickListener billChildClickListener) {
        mBillChildClickListener = billChildClickListener;
    }

    public YczBillListAdapter(Context context, List<YczBillListResp.DataBean.RepayOrdersBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // Treats a null list as empty rather than failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final YczBillListResp.DataBean.RepayOrdersBean bean = mDataList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root leaves the root element's layout_ attributes without a
            // parent to resolve against.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ycz_wcz_bill_list, null);
            viewHolder.tvBillRemark = convertView.findViewById(R.id.tv_bill_remark);
            viewHolder.tvBillDate = convertView.findViewById(R.id.tv_bill_date);
            viewHolder.tvBillAmount = convertView.findViewById(R.id.tv_bill_amount);
            viewHolder.mLlItem = convertView.findViewById(R.id.ll_bill_child);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows keep their holder in the tag, so the view lookups happen once per
            // inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every displayed value is passed through StringUtils.isEmptyInit first.
        viewHolder.tvBillRemark.setText(StringUtils.isEmptyInit(bean.getRemark()));
        viewHolder.tvBillDate.setText(StringUtils.isEmptyInit(bean.getRepayAt()));
        viewHolder.tvBillAmount.setText(StringUtils.isEmptyInit(bean.getPayCreditAmount()));
        // The tag is replaced on every bind, so a recycled row reports the bean it now displays.
        viewHolder.mLlItem.setTag(bean);
        viewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YczBillListResp.DataBean.RepayOrdersBean repayOrdersBean = (YczBillListResp.DataBean.RepayOrdersBean) v.getTag();
                // Skips the callback when the tag holds no bean or no listener is set.
                if (null != repayOrdersBean && null != mBillChildClickListener) {
                    mBillChildClickListener.onBillChildClickListener(repayOrdersBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views; it lives in the row's tag.
     */
    class ViewHolder {
        TextView tvBillRemark;
        TextView tvBillDate;
        TextView tvBillAmount;
        LinearLayout mLlItem;
    }

    /**
     * Invoked with the bean of the tapped row.
     */
    public interface BillChildClickListener {
        void onBillChildClickListener(YczBillListResp.DataBean.RepayOrdersBean repayOrdersBean);
    }
}
