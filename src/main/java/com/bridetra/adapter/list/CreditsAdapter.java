/*
 * Feeds a list of credit records into a ListView, one row per CreditsBean, showing the seller's
 * company name, credit limit, billing period in days and available credit. Rows are recycled
 * through a ViewHolder stored as the view's tag, so the four child lookups happen once per
 * inflated row. The constructor stores the list reference it is given, and every call to getCount
 * or getView reads from that same list.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.CreditsBean;

import java.util.List;

/**
 * 信用额度列表
 */
public class CreditsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CreditsBean> mDatas;
    private Context mContext;

    public CreditsAdapter(Context mContext,List<CreditsBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing.
        if(mDatas == null){
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated only when no recycled view is offered. Passing the parent with
            // attachToRoot false applies the row root's layout params without adding it to the
            // parent.
            convertView = mInflater.inflate(R.layout.item_my_credits, parent, false);
            holder.tv_balance_credit = (TextView) convertView.findViewById(R.id.tv_balance_credit);
            holder.tv_credit_limit = (TextView) convertView.findViewById(R.id.tv_credit_limit);
            holder.tv_credit_time = (TextView) convertView.findViewById(R.id.tv_credit_time);
            holder.tv_seller_true_name = (TextView) convertView.findViewById(R.id.tv_seller_true_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Each label is prefix plus raw bean value. For example, a credit limit of 5000 gives
        // "信用额度：¥5000" and a credit time of 30 gives "账单期：30天".
        holder.tv_seller_true_name.setText(mDatas.get(position).getSellerCompanyName());
        holder.tv_credit_limit.setText("信用额度：¥"+mDatas.get(position).getCreditLimit());
        holder.tv_credit_time.setText("账单期："+mDatas.get(position).getCreditTime()+"天");
        holder.tv_balance_credit.setText("可用额度：¥"+mDatas.get(position).getBalanceCredit());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_seller_true_name;
        TextView tv_credit_limit;
        TextView tv_credit_time;
        TextView tv_balance_credit;
    }

}
