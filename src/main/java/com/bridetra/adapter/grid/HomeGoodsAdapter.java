/*
 * Binds recommended goods to grid cells of item_home_goods, showing image, name, a price line and
 * an activity badge. The constructor prepares the ImageLoader singleton and the display options,
 * and getView reads each entry through its GoodItem type. The price text depends on UserInfo's
 * login state at bind time, so a login change shows only after the grid rebinds. Logged-in users
 * see the price, or a no-stock message when the price is empty or zero; others see a members-only
 * message.
 */
package com.bridetra.adapter.grid;

import android.app.Activity;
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
import com.bridetra.bean.HomeRecommedGoodsItem;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 * 推荐GridView
 *
 */
public class HomeGoodsAdapter extends BaseAdapter {

    /**
     * Expected to be non-null, since getCount reads its size without a check.
     */
    private List<HomeRecommedGoodsItem> mDatas;
    private LayoutInflater mInflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The context must be an Activity, because the constructor casts it to one.
     */
    public HomeGoodsAdapter(Context context, List<HomeRecommedGoodsItem> mDataList) {
        mInflater = LayoutInflater.from(context);
        mDatas = mDataList;

        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        // Initializes the shared ImageLoader singleton before getView calls displayImage.
        imageLoader.init(configuration);
        // RGB_565 stores 2 bytes per pixel rather than 4 and drops alpha; image_loading shows
        // while an image loads.
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading,
                Bitmap.Config.RGB_565);
        BaseUtils.getWindowWidth((Activity) context);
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the root element's layout_ attributes are not resolved
            // against the grid.
            convertView = mInflater.inflate(R.layout.item_home_goods, null);

            viewHolder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            viewHolder.ic_recommed_icon = (ImageView) convertView.findViewById(R.id.ic_recommed_icon);
            viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // HomeRecommedGoodsItem entries are handled through the GoodItem type here.
        GoodItem temp = mDatas.get(position);
        String goodsName = temp.getGoods_name();
        if (!StringUtils.isEmpty(goodsName)) {
            // Windows line breaks become spaces; for example "Red\r\nTea" shows as "Red Tea",
            // while a lone \n is left unchanged.
            goodsName = goodsName.replace("\r\n", " ");
        }
        viewHolder.goods_name.setText(goodsName);

        if (UserInfo.getInstance().isLogin()) {
            //已登录
            String goodPrice = temp.getGood_price();
            // An empty price, or one that StringUtils.isZeroPrice accepts, shows the no-stock text
            // instead of a price.
            if (StringUtils.isEmpty(goodPrice) || StringUtils.isZeroPrice(goodPrice)) {
                viewHolder.goods_price.setText("暂无库存");
            } else {
                // Prefixes the raw price string; for example "12.50" becomes "价格：¥12.50".
                viewHolder.goods_price.setText("价格：¥" + goodPrice);
            }
        } else {
            //未登录
            viewHolder.goods_price.setText("价格：会员可见");
        }

        // Only an isActivity value of 1 shows the badge.
        if (temp.getIsActivity() == 1) {
            //活动中的商品
            viewHolder.ic_recommed_icon.setVisibility(View.VISIBLE);
        } else {
            // Explicitly hidden so a recycled cell does not keep the badge from an earlier item.
            viewHolder.ic_recommed_icon.setVisibility(View.GONE);
        }

        String imgUrl = temp.getGoods_img();
        // Called on every bind so a recycled cell's image view points at this item's URL.
        imageLoader.displayImage(imgUrl, viewHolder.goods_img, options);

        return convertView;
    }

    static class ViewHolder {
        ImageView goods_img;
        ImageView ic_recommed_icon;
        TextView goods_name;
        TextView goods_price;
    }


}
