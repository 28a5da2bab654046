/*
 * Lists an order's promotion gifts with name and price. Each new row caches its two TextViews in a
 * ViewHolder stored as the view's tag, so a recycled row skips the lookups. A null data list
 * counts as zero rows.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.OrderDetailPromotionGifts;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 订单详情 促销赠品列表适配器
 */
public class OrderDeatilGiftsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OrderDetailPromotionGifts> mDatas;

    public OrderDeatilGiftsListAdapter(Context context, List<OrderDetailPromotionGifts> list) {
        mInflater = LayoutInflater.from(context);
        mDatas = list;
    }

    @Override
    public int getCount() {
        return null == mDatas ? 0 : mDatas.size();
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
        // Only a new row looks up its two TextViews and stores them in the tag; a recycled row
        // reads them back in the else branch, which relies on every row having been made by this
        // branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_sumit_goods_gifts, null);
            holder.tv_promotion_gift_name = (TextView) convertView.findViewById(R.id.tv_promotion_gift_name);
            holder.tv_promotion_gift_price = (TextView) convertView.findViewById(R.id.tv_promotion_gift_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDetailPromotionGifts gifts = mDatas.get(position);
        holder.tv_promotion_gift_name.setText(StringUtils.isEmptyInit(gifts.getGiftTitle()));
        // The yuan sign goes in front of whatever isEmptyInit returns; for example, a gift price
        // of "9.90" shows as "¥9.90".
        holder.tv_promotion_gift_price.setText("¥" + StringUtils.isEmptyInit(gifts.getGiftPrice()));
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; each row's tag holds one instance.
     */
    static class ViewHolder {
        TextView tv_promotion_gift_name;
        TextView tv_promotion_gift_price;
    }
}
