/*
 * Shows car-model choices as plain text rows, each labelled with its bean's car value after
 * StringUtils.isEmptyInit. A tap on a row hands that row's bean to the registered
 * OnCarItemClickListener. The listener field is read when the tap happens, so it may be set before
 * or after the list is displayed.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 车品大师2.0 VIN 对应多个车型时的车型选择列表适配器
 */
public class Master2CarListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<VinCarModelListRsp.DataBean.CarListBean> mDatas;
    /**
     * Stays null until setOnCarItemClick is called, and taps are ignored while it is null.
     */
    private OnCarItemClickListener onCarItemClick;

    public interface OnCarItemClickListener {
        void onCarItemclick(VinCarModelListRsp.DataBean.CarListBean carListBean);
    }

    public Master2CarListAdapter(Context context, List<VinCarModelListRsp.DataBean.CarListBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void setOnCarItemClick(OnCarItemClickListener onCarItemClick) {
        this.onCarItemClick = onCarItemClick;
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
        // Recycled rows are reused, and only a null convertView inflates the
        // item_simple_text_adapter layout, whose root must be a TextView.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_simple_text_adapter, parent, false);
        }
        // Final so that the click listener below captures this position's bean.
        final VinCarModelListRsp.DataBean.CarListBean bean = mDatas.get(position);
        ((TextView) convertView).setText(StringUtils.isEmptyInit(bean.getCar()));
        // A new listener replaces the old one on every getView call. A recycled row therefore
        // reports the bean it shows now, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarItemClick != null) {
                    onCarItemClick.onCarItemclick(bean);
                }
            }
        });
        return convertView;
    }
}
