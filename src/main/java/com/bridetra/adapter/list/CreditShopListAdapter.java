/*
 * Points-mall goods list: each row shows image, title, points cost, a struck-through market price
 * and the exchanged count. Row views are inflated once and rebound from CreditsShopListBean on
 * every getView. Images load through the ImageLoader singleton, which the constructor initializes
 * with a default configuration.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.bean.CreditsShopListBean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 积分商城 商品列表适配器
 */
public class CreditShopListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CreditsShopListBean> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CreditShopListAdapter(Context context, List<CreditsShopListBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton; init is called here with a default configuration built from
        // this context before any displayImage call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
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
            convertView = mInflater.inflate(R.layout.item_credit_shop_list_adapter, parent, false);
            holder.iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tv_goods_point = (TextView) convertView.findViewById(R.id.tv_goods_point);
            holder.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
            // Set once at inflation; the strike-through stays on the view when it is recycled, so
            // getView does not repeat it.
            holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_volumn = (TextView) convertView.findViewById(R.id.tv_volumn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CreditsShopListBean bean = mDatas.get(position);
        holder.tv_goods_name.setText(StringUtils.isEmptyInit(bean.getTitle()));
        // Points get the points suffix, e.g. 500 shows "500积分".
        holder.tv_goods_point.setText(bean.getPoint() + "积分");
        // Market price is prefixed with the yuan sign after passing through
        // StringUtils.isEmptyInit, e.g. "99" shows "¥99".
        holder.tv_market_price.setText("¥" + StringUtils.isEmptyInit(bean.getMarketPrice()));
        // Exchanged count follows the "已兑换" prefix, e.g. 12 gives "已兑换12".
        holder.tv_volumn.setText("已兑换" + bean.getVolumn());
        // Issued again on each bind so a recycled image view shows the current goods image.
        imageLoader.displayImage(bean.getGoodsImage(), holder.iv_goods_image, options);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_goods_image;
        TextView tv_goods_name;
        TextView tv_goods_point;
        TextView tv_market_price;
        TextView tv_volumn;
    }
}
