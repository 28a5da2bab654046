/*
 * Shows one cart row per CartChildItem, with the name, picture, quantity, reduce and add controls,
 * and the price. Click listeners are attached once, when a row is first inflated. On each click
 * they read the row's current position from the clicked view's tag, which getView rewrites on
 * every bind. Each action is passed to the optional IOnCartListAdapterListener. The adapter never
 * changes mDatas itself, so a new quantity shows only after the listener's owner updates the data
 * and refreshes the list.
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
import com.bridetra.bean.CartChildItem;
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 我的购物车
 */

public class CartChildListAdapter extends BaseAdapter {
    /**
     * May be called at any time; each click reads mListener when it happens, and while it is null
     * clicks are ignored.
     */
    public void setListener(IOnCartListAdapterListener listener) {
        this.mListener = listener;
    }

    private IOnCartListAdapterListener mListener;

    /**
     * Every callback receives the adapter position of the row whose control was tapped.
     */
    public interface IOnCartListAdapterListener {
        void showGoodsDetail(int postion);

        void deleteGoods(int postion);

        void editGoodsNum(int postion);

        void subGoodsNum(int position);

        void addGoodsNum(int postion);
    }

    private List<CartChildItem> mDatas;
    private LayoutInflater mInflater;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * The list reference is kept, not copied, so later changes made by the caller show after
     * notifyDataSetChanged.
     */
    public CartChildListAdapter(Context ctx, List<CartChildItem> datas) {
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(ctx);
        imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(ctx);
        // Re-initialises the shared ImageLoader singleton that other adapters also configure.
        imageLoader.init(config);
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
        // The position doubles as the id, matching the Integer tags the click listeners read.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_cart_goods, null);

            holder.btn_delete_item = (ImageView) convertView.findViewById(R.id.btn_delete_item);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_images = (ImageView) convertView.findViewById(R.id.goods_images);
            holder.goods_num = (TextView) convertView.findViewById(R.id.et_goods_num);
            holder.sub_num = (ImageView) convertView.findViewById(R.id.btn_sub);
            holder.add_num = (ImageView) convertView.findViewById(R.id.btn_add);

            holder.tv_vip_price = (TextView) convertView.findViewById(R.id.tv_vip_price);

            // Listeners are created only for newly inflated rows and capture no position; they
            // rely on the tags set below on every bind.
            holder.goods_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The tag is always an Integer here because every bind sets it before the
                        // row can be tapped.
                        mListener.showGoodsDetail((Integer) v.getTag());
                    }
                }
            });

            holder.goods_images.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.showGoodsDetail((Integer) v.getTag());
                    }
                }
            });

            holder.btn_delete_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.deleteGoods((Integer) v.getTag());
                    }

                }
            });

            holder.goods_num.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.editGoodsNum((Integer) v.getTag());
                    }

                }
            });

            holder.sub_num.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.subGoodsNum((Integer) v.getTag());
                    }
                }
            });

            holder.add_num.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.addGoodsNum((Integer) v.getTag());
                    }
                }
            });

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CartChildItem item = mDatas.get(position);

        // Rewriting all six tags on every bind keeps the listeners of a recycled row pointing at
        // its new item; leaving one out would send that control's clicks to the row's previous
        // position.
        holder.goods_name.setTag(position);
        holder.goods_images.setTag(position);
        holder.btn_delete_item.setTag(position);
        holder.goods_num.setTag(position);
        holder.sub_num.setTag(position);
        holder.add_num.setTag(position);

        holder.goods_name.setText(item.getGoodsName());
        // Concatenating with an empty string hands setText text; a bare int would be taken as a
        // string resource id.
        holder.goods_num.setText("" + item.getQuantity());
        // 图片加载
        String imgUrl = item.getGoodsImage();
        imageLoader.displayImage(imgUrl, holder.goods_images, options);

        // At quantity 1 only the reduce icon changes to its disabled drawable; the button still
        // forwards clicks to subGoodsNum.
        if (item.getQuantity() == 1) {
            holder.sub_num.setBackgroundResource(R.drawable.ic_cart_product_num_reduce_disable);
        } else {
            holder.sub_num.setBackgroundResource(R.drawable.ic_cart_product_num_reduce);
        }

        // Price is printed after a yuan sign using getPrice's string form, e.g. 25.5 shows as
        // ¥25.5.
        holder.tv_vip_price.setText("¥" + item.getPrice());

        return convertView;
    }

    public static class ViewHolder {
        ImageView btn_delete_item;
        TextView goods_name;
        ImageView goods_images;
        public TextView goods_num;
        ImageView sub_num;
        ImageView add_num;

        public TextView tv_vip_price;
    }

}
