/*
 * Goods list: each row shows image, name, specification, an activity badge and a price whose text
 * depends on login state and on whether a price is present. The add-to-cart buttons of all rows
 * share one click listener set by the caller. The row's GoodItem is attached as the button's tag
 * so that listener can tell which goods was tapped. Images load through the ImageLoader singleton,
 * which the constructor initializes.
 */
package com.bridetra.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.bridetra.bean.GoodItem;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<GoodItem> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private View.OnClickListener mMyOnClickListener;

    public GoodsListAdapter(Context context, List<GoodItem> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
    }

    /**
     * 加入购物车按钮的点击监听
     */
    public void setMyOnClickListener(View.OnClickListener listener) {
        mMyOnClickListener = listener;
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
            convertView = mInflater.inflate(R.layout.item_goods_list_adapter, parent, false);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.ic_recommed_icon = (ImageView) convertView.findViewById(R.id.ic_recommed_icon);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.tv_specification = (TextView) convertView.findViewById(R.id.tv_specification);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.iv_add_cart = (ImageView) convertView.findViewById(R.id.iv_add_cart);
            // The delete view of the shared goods layout is hidden once at inflation and stays
            // hidden on recycled rows.
            convertView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodItem item = mDatas.get(position);
        holder.goods_name.setText(item.getGoods_name());
        holder.tv_specification.setText(StringUtils.isEmptyInit(item.getSpecification()));
        // Logged-out users always see the member-only text, whatever the price.
        if (UserInfo.getInstance().isLogin()) {
            String goodPrice = item.getGood_price();
            // Empty or zero prices, as judged by StringUtils, show the out-of-stock text;
            // otherwise a logged-in user sees e.g. "35.5" as "¥35.5".
            if (StringUtils.isEmpty(goodPrice) || StringUtils.isZeroPrice(goodPrice)) {
                holder.goods_price.setText("暂无库存");
            } else {
                holder.goods_price.setText("¥" + goodPrice);
            }
        } else {
            holder.goods_price.setText("价格：会员可见");
        }
        // The badge shows only when isActivity is exactly 1.
        holder.ic_recommed_icon.setVisibility(item.getIsActivity() == 1 ? View.VISIBLE : View.GONE);
        imageLoader.displayImage(item.getGoods_img(), holder.goods_img, options);

        // The tag carries the current item so the shared listener can read it back with
        // v.getTag(); it is set on every bind because the button is recycled with the row.
        holder.iv_add_cart.setTag(item);
        // If setMyOnClickListener was never called this passes null and the button has no
        // listener.
        holder.iv_add_cart.setOnClickListener(mMyOnClickListener);
        return convertView;
    }

    static class ViewHolder {
        ImageView goods_img;
        ImageView ic_recommed_icon;
        TextView goods_name;
        TextView tv_specification;
        TextView goods_price;
        ImageView iv_add_cart;
    }
}
