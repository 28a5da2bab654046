/*
 * Lists every price of one maintenance item as name–price rows in the item_goods_parameter_adapter
 * layout, with the yuan sign in front of each price.
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.querymaster.oep.MaintenancePriceBean;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 4S店保养价格 某一项目的全部价格列表适配器
 */
public class MaintenanceMorePriceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Kept by reference; it must not be null, since getCount calls size() on it.
     */
    private List<MaintenancePriceBean.ItemsBean.PriceDataBean> mDatas;

    public MaintenanceMorePriceAdapter(Context context, List<MaintenancePriceBean.ItemsBean.PriceDataBean> datas) {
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_parameter_adapter, parent, false);
        }
        MaintenancePriceBean.ItemsBean.PriceDataBean bean = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtils.isEmptyInit(bean.getName()));
        ((TextView) convertView.findViewById(R.id.tv_value)).setText("¥" + StringUtils.isEmptyInit(bean.getPrice()));
        return convertView;
    }
}
