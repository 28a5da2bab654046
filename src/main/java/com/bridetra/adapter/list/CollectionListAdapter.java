/*
 * Favorites list of goods: rows reuse the goods-list item layout with the specification and
 * add-to-cart views hidden, and show image, name, an optional price and an optional remove button.
 * The two public flags are read during each getView, so changing them alters only rows bound
 * afterwards. Remove taps report the row position to an IOnGoodsListAdapterListener. Images load
 * through the ImageLoader singleton, which the constructor initializes.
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
import com.bridetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 我的收藏 商品列表适配器
 */
public class CollectionListAdapter extends BaseAdapter {

    /** 是否显示删除（取消收藏）按钮 */
    public boolean isDeleteVisiable;
    /** 是否显示价格 */
    public boolean isPriceVisiable;

    private LayoutInflater mInflater;
    private List<GoodItem> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private IOnGoodsListAdapterListener mListener;

    public interface IOnGoodsListAdapterListener {
        void deleteGoods(int position);
    }

    public CollectionListAdapter(Context context, List<GoodItem> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        // Initializes the process-wide ImageLoader singleton with a default configuration for this
        // context before the adapter displays any image.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Display options come from ImageLoaderUtils with the image_loading drawable and the
        // RGB_565 bitmap config.
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
    }

    public void setListener(IOnGoodsListAdapterListener listener) {
        mListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_list_adapter, parent, false);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            // Views the favorites row does not use are hidden once at inflation and stay hidden on
            // recycled rows.
            convertView.findViewById(R.id.tv_specification).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_add_cart).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodItem item = mDatas.get(position);
        holder.goods_name.setText(item.getGoods_name());
        // Called on every bind so a recycled row's image view is pointed at the current goods
        // image.
        imageLoader.displayImage(item.getGoods_img(), holder.goods_img, options);
        if (isPriceVisiable) {
            holder.goods_price.setVisibility(View.VISIBLE);
            // Price is prefixed with the yuan sign, e.g. "25.00" shows as "¥25.00".
            holder.goods_price.setText("¥" + item.getGood_price());
        } else {
            holder.goods_price.setVisibility(View.GONE);
        }
        holder.tv_delete.setVisibility(isDeleteVisiable ? View.VISIBLE : View.GONE);
        // A new listener captures the final position on each bind, so a recycled row reports its
        // current row; with no listener set the tap is ignored.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteGoods(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView goods_img;
        TextView goods_name;
        TextView goods_price;
        TextView tv_delete;
    }
}
