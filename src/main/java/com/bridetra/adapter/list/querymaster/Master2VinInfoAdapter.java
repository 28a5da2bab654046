/*
 * Shows the name/value detail pairs of one vehicle from a VIN query as two-column text rows, with
 * "-" in place of any empty name or value.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.Master2VinInfoRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * @Description: vin查询
 */
public class Master2VinInfoAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    private List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> mDatas;
    private LayoutInflater mInflater;
    private OnCarItemClickListener onCarItemClick;

    public void setOnCarItemClick(OnCarItemClickListener onCarItemClick) {
        this.onCarItemClick = onCarItemClick;
    }

    public Master2VinInfoAdapter(Context context, List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> datas) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its two text views in a
        // holder. A recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_master2_vin_info, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean carDetailsBean = mDatas.get(position);
        // isEmptyDefault puts "-" in place of an empty name or value, so every row shows both
        // columns.
        holder.tvTitle.setText(StringUtils.isEmptyDefault(carDetailsBean.getName(), "-"));
        holder.tvInfo.setText(StringUtils.isEmptyDefault(carDetailsBean.getValue(), "-"));
        return convertView;
    }

    /**
     * Caches the title and value text views of one row.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvInfo;
    }


    public interface OnCarItemClickListener {
        void onCarItemclick(Master2VinInfoRsp.DataBean.CategoryBean car);
    }

}
