/*
 * Backs a list of OE diagram pictures. Each row loads its picture URL with Picasso into an
 * EqualSidesImageView and shows the picture name underneath. Tapping a row passes its position to
 * IPicClickListener, and the caller maps that position back to its own list.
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
import com.bridetra.bean.querymaster.oep.OEPicListBean;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.image.EqualSidesImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 用于显示OE 图片列表
 */
public class OEPicListAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the counts and rows follow the caller's list.
     */
    private List<OEPicListBean> mDatas;
    private LayoutInflater mInflater;
    private IPicClickListener mListener;

    public void setListener(IPicClickListener listener) {
        mListener = listener;
    }

    public OEPicListAdapter(Context context, List<OEPicListBean> datas) {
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
            convertView = mInflater.inflate(R.layout.item_oepic_list, null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item_pic);
            holder.iv_pic = (EqualSidesImageView) convertView.findViewById(R.id.iv_oe_pic);
            holder.tv_pic_name = (TextView) convertView.findViewById(R.id.tv_pic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OEPicListBean bean = mDatas.get(position);
        String picUrl = bean.getPicUrl();
        // A non-empty URL is loaded asynchronously by Picasso; an empty one shows the
        // image_loading drawable straight away.
        if (!StringUtils.isEmpty(picUrl)) {
            Picasso.get().load(picUrl).into(holder.iv_pic);
        } else {
            holder.iv_pic.setImageResource(R.drawable.image_loading);
        }
        // The name is set as given, without a "-" fallback as used in the other fields of this
        // package.
        holder.tv_pic_name.setText(bean.getPicName());
        // The position is stored on the row root at bind time, so a recycled row reports the
        // position it currently shows.
        holder.ll_item.setTag(position);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unboxes the Integer tag and forwards it only when a listener is set; with none,
                // the tap does nothing.
                int tag = (int) view.getTag();
                if (mListener != null) {
                    mListener.onPicItemClick(tag);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the adapter position of the tapped picture.
     */
    public interface IPicClickListener {
        void onPicItemClick(int position);
    }

    /**
     * Caches the row root, image and name views of one row.
     */
    static class ViewHolder {
        LinearLayout ll_item;
        EqualSidesImageView iv_pic;
        TextView tv_pic_name;
    }

}
