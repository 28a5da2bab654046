/*
 * Lists gearbox options as single text rows showing each model level, or "-" when it is empty.
 * Tapping the text passes that GearBoxBean to OnCarItemClickListener.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * @Description: 变速箱列表
 */
public class SpeedListAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the rows follow the caller's list.
     */
    private List<GearBoxBean> mDatas;
    private LayoutInflater mInflater;
    private OnCarItemClickListener onCarItemClick;

    public void setOnCarItemClick(OnCarItemClickListener onCarItemClick) {
        this.onCarItemClick = onCarItemClick;
    }

    public SpeedListAdapter(Context context, List<GearBoxBean> datas) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when there is no view to recycle, and the text view is cached in a
            // holder on the row's tag.
            convertView = mInflater.inflate(R.layout.item_speed_listview, null);
            holder.tv_speed_name = (TextView) convertView.findViewById(R.id.tv_speed_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GearBoxBean bean = mDatas.get(position);
        holder.tv_speed_name.setText(StringUtils.isEmptyDefault(bean.getGearboxModelLevel(), "-"));
        // Tag and click handler sit on the text view itself, not on a row root, so the tap target
        // is that text view.
        holder.tv_speed_name.setTag(bean);
        holder.tv_speed_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bean bound to this view at click time, so a recycled row reports its
                // current item.
                GearBoxBean bean = (GearBoxBean) view.getTag();
                if (onCarItemClick != null && bean != null) {
                    onCarItemClick.onCarItemclick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the single text view of a row.
     */
    static class ViewHolder {
        TextView tv_speed_name;
    }


    /**
     * Receives the gearbox bean of the tapped row.
     */
    public interface OnCarItemClickListener {
        void onCarItemclick(GearBoxBean bean);
    }

}
