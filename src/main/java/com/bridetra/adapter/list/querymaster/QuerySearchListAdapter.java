/*
 * Shows VIN search history records. Each row switches between two layouts depending on whether the
 * record has a series title. With a title, the series line, divider and upper date show and the
 * lower date stays invisible. Without one, those parts are gone and only the lower date shows. Car
 * info and VIN are filled in both cases, and tapping the row passes the record to
 * OnSearchItemClickListener.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.VinSearchRecondBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * @Description: 查询记录搜索记录
 */
public class QuerySearchListAdapter extends BaseAdapter {

    /**
     * Held by reference, so rows follow the caller's list of records.
     */
    private List<VinSearchRecondBean> mDatas;
    private LayoutInflater mInflater;
    private OnSearchItemClickListener onItemClick;

    public void setOnSearchItemClick(OnSearchItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public QuerySearchListAdapter(Context context, List<VinSearchRecondBean> datas) {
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
            convertView = mInflater.inflate(R.layout.item_query_search, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_cate_date = (TextView) convertView.findViewById(R.id.tv_cate_date);
            holder.tv_carmodel = (TextView) convertView.findViewById(R.id.tv_carmodel);
            holder.tv_vin = (TextView) convertView.findViewById(R.id.tv_vin);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.ll_car_model = (LinearLayout) convertView.findViewById(R.id.ll_car_model);
            holder.ll_sarch_item_root = (LinearLayout) convertView.findViewById(R.id.ll_sarch_item_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VinSearchRecondBean searchRecondBean = mDatas.get(position);
        //如果搜索的信息为空，就不显示品牌和车系信息
        String cxdsTitle = searchRecondBean.getCxdsTitle();
        //是否隐藏车型的一些附加信息
        if (StringUtils.isEmpty(cxdsTitle)) {
            // Both branches set every view's visibility because rows are recycled; otherwise a row
            // could keep the layout of the branch used for its previous record.
            holder.ll_car_model.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            holder.tv_cate_date.setVisibility(View.GONE);
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_date.setText(StringUtils.isEmptyInit(searchRecondBean.getUpdatedAt()));
        } else {
            holder.ll_car_model.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.tv_cate_date.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the lower date's space in the layout while the date is
            // shown in the upper position.
            holder.tv_date.setVisibility(View.INVISIBLE);
            holder.tv_cate_date.setText(StringUtils.isEmptyInit(searchRecondBean.getUpdatedAt()));
            //车系
            holder.tv_name.setText(cxdsTitle);
        }

        //车的信息
        holder.tv_carmodel.setText(StringUtils.isEmptyDefault(searchRecondBean.getCarInfo(), ""));
        //车的vin
        holder.tv_vin.setText(StringUtils.isEmptyDefault(searchRecondBean.getVin(), "-"));

        // The record is stored on the row root so the click handler forwards the one this recycled
        // view currently shows.
        holder.ll_sarch_item_root.setTag(searchRecondBean);
        holder.ll_sarch_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards only when a listener is set and a record is tagged; otherwise the tap
                // is ignored.
                VinSearchRecondBean bean = (VinSearchRecondBean) view.getTag();
                if (onItemClick != null && bean != null) {
                    onItemClick.onSearchItemClick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches every view the bind touches, found once per inflated row.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_cate_date;
        TextView tv_carmodel;
        TextView tv_vin;
        View view_line;
        LinearLayout ll_car_model;
        LinearLayout ll_sarch_item_root;
        TextView tv_date;
    }

    /**
     * Receives the search record of the tapped row.
     */
    public interface OnSearchItemClickListener {
        void onSearchItemClick(VinSearchRecondBean bean);
    }

}
