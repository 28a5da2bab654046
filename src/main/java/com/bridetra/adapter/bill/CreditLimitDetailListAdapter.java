/*
 * Lists credit-limit log entries, one row each with a title, time and amount. Rows are recycled
 * through a ViewHolder. Each bind stores the current bean as the tag of the row's item layout, and
 * a tap forwards that bean to the CreditLimitDetailItemClickListener if one is set.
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
import com.bridetra.bean.bill.CreditLimitDetailResp;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class CreditLimitDetailListAdapter extends BaseAdapter {
    /**
     * Callback for a tapped row; it receives the log bean the row is showing at tap time.
     */
    public interface CreditLimitDetailItemClickListener {
        void onCreditItemClick(CreditLimitDetailResp.DataBean.CreditlogsBean creditlogsBean);
    }

    private Context mContext;
    /**
     * Shared with the caller, not copied; a null list gives a count of 0, and getItem and getView
     * index it without a null check, relying on that count.
     */
    private List<CreditLimitDetailResp.DataBean.CreditlogsBean> mDataList;
    private CreditLimitDetailItemClickListener mItemClickListener;

    public void setItemClickListener(CreditLimitDetailItemClickListener listener) {
        mItemClickListener = listener;
    }

    public CreditLimitDetailListAdapter(Context context, List<CreditLimitDetailResp.DataBean.CreditlogsBean> data) {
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
        CreditLimitDetailResp.DataBean.CreditlogsBean creditlogsBean = mDataList.get(position);
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credit_limit_detail_list, null);
            mViewHolder.mLlItem = (LinearLayout) convertView.findViewById(R.id.ll_credit_detail_item);
            mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_cl_detail_lv_title);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_cl_detail_lv_time);
            mViewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_cl_detail_lv_amount);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The tag must be reset on every bind, or a recycled row would report the bean of the
        // entry it showed earlier.
        mViewHolder.mLlItem.setTag(creditlogsBean);
        // A new handler is attached on each bind. It reads the tag and the listener field at tap
        // time, so a listener set after the list is shown still works.
        mViewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditLimitDetailResp.DataBean.CreditlogsBean tag = (CreditLimitDetailResp.DataBean.CreditlogsBean)
                        v.getTag();
                if (tag != null && mItemClickListener != null) {
                    mItemClickListener.onCreditItemClick(tag);
                }
            }
        });

        // Each text goes through StringUtils.isEmptyInit before it is displayed.
        mViewHolder.tvTitle.setText(StringUtils.isEmptyInit(creditlogsBean.getOrderTitle()));
        mViewHolder.tvTime.setText(StringUtils.isEmptyInit(creditlogsBean.getCreatedAt()));
        mViewHolder.tvAmount.setText(StringUtils.isEmptyInit(creditlogsBean.getCreditAmount()));

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvTime, tvAmount;
        LinearLayout mLlItem;
    }

}
