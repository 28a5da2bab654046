/*
 * Shows each chosen filter as a horizontal chip labelled with its name plus " ×". Taps and long
 * taps are passed, with the item's current adapter position, to an OnGoodFilterClickListener. The
 * adapter removes nothing itself: the listener's owner must change mDatas and notify the adapter
 * for a chip to disappear.
 */
package com.bridetra.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.interfaces.OnGoodFilterClickListener;

import java.util.List;

/**
 * 商品列表 已选筛选条件（横向）适配器，点击条件将其移除
 */
public class GoodFilterAdapter extends RecyclerView.Adapter<GoodFilterAdapter.MyViewHolder> {
    private Context mContext;
    private List<GoodListFilterBean> mDatas;
    /**
     * Optional. While it is null, taps do nothing, and long taps are still consumed.
     */
    private OnGoodFilterClickListener mListener;

    public GoodFilterAdapter(Context context, List<GoodListFilterBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnGoodFilterClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_good_filter_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Java string concatenation turns a null filter name into the label "null ×".
        holder.tv_filter_name.setText(mDatas.get(position).getFilterName() + " ×");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition reports the item's index at click time, which stays
                    // correct after earlier items are removed. It can be RecyclerView.NO_POSITION
                    // (-1) while a removal or layout is pending, and the listener receives that
                    // value as is.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_filter_name;

        MyViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a TextView with id tv_filter_name. It is looked up once
            // per holder, not on every bind.
            tv_filter_name = (TextView) itemView.findViewById(R.id.tv_filter_name);
        }
    }
}
