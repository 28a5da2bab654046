/*
 * Builds the left column of the maintenance table as one text row per string, in list order. Each
 * row is made from item_master2_by_cell, the same layout the right-hand columns use for every
 * cell. The list is held by reference, so edits by the caller show only after
 * notifyDataSetChanged.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;

import java.util.List;

/**
 * 车品大师2.0 保养手册 左侧保养项目名称列表（与右侧表格的行对齐）
 */
public class Master2BYLeftAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mDatas;

    public Master2BYLeftAdapter(Context context, List<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a null convertView inflates a new one. The
        // cast below needs the root of item_master2_by_cell to be a TextView.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_master2_by_cell, parent, false);
        }
        ((TextView) convertView).setText(mDatas.get(position));
        return convertView;
    }
}
