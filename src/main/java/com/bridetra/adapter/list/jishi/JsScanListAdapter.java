/*
 * Shows scan records as rows with a goods title, a code and a point value. Each row is inflated
 * only once, and its views are cached in a ViewHolder kept on the row tag. The list passed to the
 * constructor is read directly, so it must be non-null, because getCount calls size() on it.
 */
package com.bridetra.adapter.list.jishi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.jishi.JsScanListBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class JsScanListAdapter extends BaseAdapter {

    private List<JsScanListBean> mDatas;
    private LayoutInflater mInflater;

    public interface IListListener{

    }
    private IListListener mListener;
    public void setListener(IListListener mListener) {
        this.mListener = mListener;
    }

    public JsScanListAdapter(Context context , List<JsScanListBean> mData ) {
        this.mDatas = mData;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled convertView already holds its ViewHolder, so view lookups run only for newly
        // inflated rows.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_js_scan , null);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        JsScanListBean bean = mDatas.get(position);
        holder.tv_goods_name.setText(StringUtils.isEmptyInit(bean.getGoods_title()));
        holder.tv_code.setText(StringUtils.isEmptyInit(bean.getCode()));
        // Appending an empty string turns the point value into a String. setText then takes the
        // text overload and never treats a number as a string resource id.
        holder.tv_point.setText(bean.getMechanic_point() + "");

        return convertView;
    }

    static class ViewHolder {
        TextView tv_goods_name;
        TextView tv_code;
        TextView tv_point;
    }

}
