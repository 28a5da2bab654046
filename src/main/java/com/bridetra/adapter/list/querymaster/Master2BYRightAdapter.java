/*
 * Builds the horizontally scrolled maintenance table as RecyclerView columns. Each outer list
 * entry becomes one column, and each bean in it becomes one stacked text cell made from the same
 * cell layout as the left list. The first cell of a column can get a unit suffix, chosen from
 * mOperType. Because mOperType is read only in onBindViewHolder, call setOperType before binding,
 * or notify the adapter afterwards, for the change to show.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.Master2BaoYangBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 车品大师2.0 保养手册 右侧表格（横向滑动），每列为一个里程/月份，首格为表头
 */
public class Master2BYRightAdapter extends RecyclerView.Adapter<Master2BYRightAdapter.MyViewHolder> {
    private Context mContext;
    private List<List<Master2BaoYangBean>> mDatas;
    /**
     * Defaults to 0. The ternary below gives "km" for 0 and "个月" for any other value, not just 1.
     */
    private int mOperType; // 0 按里程  1 按月份

    public Master2BYRightAdapter(Context context, List<List<Master2BaoYangBean>> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOperType(int operType) {
        this.mOperType = operType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_master2_by_column, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LinearLayout column = (LinearLayout) holder.itemView;
        // A recycled column still holds the cells of its previous binding, and without clearing
        // them the new cells would be stacked under the old ones.
        column.removeAllViews();
        List<Master2BaoYangBean> cells = mDatas.get(position);
        for (int i = 0; i < cells.size(); i++) {
            String value = StringUtils.isEmptyInit(cells.get(i).getItemName());
            // Only index 0, and only an all-digit name, gets a suffix. For example, "5000" becomes
            // "5000km" in mode 0 and "5000个月" in mode 1. An empty name, or "5000km", is left as it
            // is, because "\\d+" needs at least one digit and nothing else.
            if (i == 0 && value.matches("\\d+")) { // 表头：里程或月份
                value += (mOperType == 0 ? "km" : "个月");
            }
            // The column is passed as parent only for layout params, and each bind inflates fresh
            // cells, so binding cost grows with the number of rows.
            TextView cell = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_master2_by_cell, column, false);
            cell.setText(value);
            column.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
