/*
 * Shows a list of promotions, one row per GoodsPromotionsBean. Each row shows the bean's rule in
 * the title view and its title in the rule view, followed by one line per promotional gift with
 * its name and price. Rows are recycled through a ViewHolder kept as the view's tag, while the
 * gift lines are discarded and rebuilt on every bind. Every displayed string first passes through
 * StringUtils.isEmptyInit.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.bean.GoodsPromotionsBean;
import com.bridetra.bean.OrderDetailPromotionGifts;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class GoodsDetailSaleListAdapter extends BaseAdapter {
    private List<GoodsPromotionsBean> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public GoodsDetailSaleListAdapter(Context context, List<GoodsPromotionsBean> data) {
        this.mDatas = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so its root takes layout params from the
            // ListView rather than from the layout file.
            convertView = mInflater.inflate(R.layout.item_goods_sales_list, null);
            holder.tv_sale_title = (TextView) convertView.findViewById(R.id.tv_sale_title);
            holder.tv_sale_rule = (TextView) convertView.findViewById(R.id.tv_sale_rule);
            holder.ll_goods_promotion_gifts = (LinearLayout) convertView.findViewById(R.id.ll_goods_promotion_gifts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsPromotionsBean bean = mDatas.get(position);
        // The bean's rule goes into the title view and its title into the rule view. This matches
        // how SelectPopWindow1 fills the bean: the promotion title becomes the rule and the
        // promotion type becomes the title.
        holder.tv_sale_title.setText(StringUtils.isEmptyInit(bean.getRule()));
        // The background, text colour and visibility are reset on every bind, so a recycled row
        // always looks the same.
        holder.tv_sale_rule.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        holder.tv_sale_rule.setTextColor(mContext.getResources().getColor(R.color.gray_61));
        holder.tv_sale_rule.setText(StringUtils.isEmptyInit(bean.getTitle()));
        holder.tv_sale_rule.setVisibility(View.VISIBLE);
        List<OrderDetailPromotionGifts> orderDetailPromotionGiftses = bean.getPromotionGifts();
        // A recycled row may still hold another promotion's gifts, so the container is emptied
        // before refilling it.
        holder.ll_goods_promotion_gifts.removeAllViews();
        // Each gift adds one inflated line. For example, a gift price of 20 is shown as "¥20";
        // when there are no gifts, the container stays empty.
        if (!StringUtils.isEmpty(orderDetailPromotionGiftses)) {
            int gitfsSize = orderDetailPromotionGiftses.size();
            for (int i = 0; i < gitfsSize; i++) {
                OrderDetailPromotionGifts orderDetailPromotionGifts = orderDetailPromotionGiftses.get(i);
                View view = mInflater.inflate(R.layout.item_order_sumit_goods_gifts, null);
                TextView tv_promotion_gift_name = (TextView) view.findViewById(R.id.tv_promotion_gift_name);
                TextView tv_promotion_gift_price = (TextView) view.findViewById(R.id.tv_promotion_gift_price);
                tv_promotion_gift_name.setText(StringUtils.isEmptyInit(orderDetailPromotionGifts.getGiftTitle()));
                tv_promotion_gift_price.setText("¥" + StringUtils.isEmptyInit(orderDetailPromotionGifts.getGiftPrice()));

                holder.ll_goods_promotion_gifts.addView(view);
            }
        }


        return convertView;
    }

    static class ViewHolder {
        /**
         * 优惠标题
         */
        TextView tv_sale_title;
        /**
         * 优惠规则
         */
        TextView tv_sale_rule;
        /**
         * 优惠赠品
         */
        LinearLayout ll_goods_promotion_gifts;

    }

}
