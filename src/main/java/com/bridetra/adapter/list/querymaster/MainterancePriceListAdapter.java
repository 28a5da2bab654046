/*
 * Renders each MaintenancePriceBean as a group: the row's root LinearLayout is emptied and
 * refilled with one name–value child per ItemsBean. Each child shows the item name and its first
 * price, with "更多>" appended when more prices exist. Tapping a child opens
 * MaintenanceMorePriceActivity with that ItemsBean as the Serializable extra "priceBean".
 */
package com.bridetra.adapter.list.querymaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.activity.category.MaintenanceMorePriceActivity;
import com.bridetra.bean.querymaster.oep.MaintenancePriceBean;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 4S店保养价格列表适配器：每组列出保养项目及其首个价格，点击项目查看该项目的全部价格
 */
public class MainterancePriceListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MaintenancePriceBean> mDatas;

    public MainterancePriceListAdapter(Context context, List<MaintenancePriceBean> datas) {
        mContext = context;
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
            convertView = mInflater.inflate(R.layout.item_mainterance_price_list_adapter, parent, false);
        }
        // The whole row serves as the container, so the layout's root has to be a LinearLayout.
        LinearLayout llItems = (LinearLayout) convertView;
        // A recycled row still holds the previous group's children, so they are cleared before
        // this group's are added.
        llItems.removeAllViews();
        List<MaintenancePriceBean.ItemsBean> items = mDatas.get(position).getItems();
        // When ListUtils reports no items, the row is left with no children.
        if (!ListUtils.isListEmpty(items)) {
            for (final MaintenancePriceBean.ItemsBean item : items) {
                // Inflated against llItems with attach set to false so it gets that parent's
                // layout params, then added explicitly at the end of the loop.
                View row = mInflater.inflate(R.layout.item_goods_parameter_adapter, llItems, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(StringUtils.isEmptyInit(item.getItemName()));
                List<MaintenancePriceBean.ItemsBean.PriceDataBean> prices = item.getPriceData();
                // Stays "" when there are no prices, so the value text is cleared.
                String value = "";
                if (!ListUtils.isListEmpty(prices)) {
                    // For example, a first price named "Standard" at "300" with two more prices
                    // gives "Standard  ¥300  更多>"; a single price gives just "Standard  ¥300".
                    value = StringUtils.isEmptyInit(prices.get(0).getName()) + "  ¥" + StringUtils.isEmptyInit(prices.get(0).getPrice());
                    if (prices.size() > 1) {
                        value += "  更多>";
                    }
                }
                ((TextView) row.findViewById(R.id.tv_value)).setText(value);
                // The listener is attached whether or not prices exist, so a row with no price
                // still opens the detail screen.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MaintenanceMorePriceActivity.class);
                        Bundle bundle = new Bundle();
                        // putSerializable requires ItemsBean to be Serializable; the item is
                        // stored under the key "priceBean".
                        bundle.putSerializable("priceBean", item);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                llItems.addView(row);
            }
        }
        return convertView;
    }
}
