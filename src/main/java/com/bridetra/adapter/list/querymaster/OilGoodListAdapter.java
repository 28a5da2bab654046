/*
 * Lists the engine oil goods returned for a vehicle. Each row shows the title, or "-" when it is
 * empty, and an image Picasso loads from the bean's file name. The bean is stored on the row root
 * as a tag and handed to OnGoodItemClickListener when the row is tapped.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.OilDetailRsp;
import com.bridetra.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @Description: 机油名通过vin码查询
 */

public class OilGoodListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the rows follow the caller's list.
     */
    private List<OilDetailRsp.DataBean.EngineOilListBean> mDatas;
    private LayoutInflater mInflater;
    private OnGoodItemClickListener onItemClick;

    public void setOnItemClick(OnGoodItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public OilGoodListAdapter(Context context, List<OilDetailRsp.DataBean.EngineOilListBean> datas) {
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
            convertView = mInflater.inflate(R.layout.item_oil_goods_list, null);
            holder.iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_unit = (TextView) convertView.findViewById(R.id.tv_goods_unit);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OilDetailRsp.DataBean.EngineOilListBean bean = mDatas.get(position);
        holder.tv_goods_name.setText(StringUtils.isEmptyDefault(bean.getTitle(), "-"));
        // The file name field is passed to Picasso as the image path and loaded asynchronously
        // into the row's image view.
        if (!StringUtils.isEmpty(bean.getFileName())) {
            Picasso.get()
                    .load(bean.getFileName())
                    .into(holder.iv_goods_image);
        } else {
            // With no image, any pending Picasso load for this recycled view is cancelled and the
            // drawable is cleared. Otherwise the view could keep, or later receive, the previous
            // row's picture.
            Picasso.get().cancelRequest(holder.iv_goods_image);
            holder.iv_goods_image.setImageDrawable(null);
        }
        // The tag is the bean itself, so the click handler gets the item this view currently
        // shows.
        holder.rl_item.setTag(bean);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards only when both a listener and a tagged bean are present.
                OilDetailRsp.DataBean.EngineOilListBean bean = (OilDetailRsp.DataBean.EngineOilListBean) view.getTag();
                if (onItemClick != null && bean != null) {
                    onItemClick.onItemclick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the views of one row, found once when the row is inflated.
     */
    static class ViewHolder {
        ImageView iv_goods_image;
        TextView tv_goods_name;
        TextView tv_goods_unit;
        RelativeLayout rl_item;
    }

    /**
     * Receives the engine oil bean of the tapped row.
     */
    public interface OnGoodItemClickListener {
        void onItemclick(OilDetailRsp.DataBean.EngineOilListBean bean);
    }

}
