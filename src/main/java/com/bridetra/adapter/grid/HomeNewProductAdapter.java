/*
 * Binds new-product items to grid rows built from the item_home_goods layout: a name, a price
 * line, a promotion icon and a remote image. getView reads each item through the GoodItem type and
 * inflates a row only when no recycled view is given. It rewrites every widget on each call.
 * Whether a price appears depends on UserInfo's login flag at the moment the row is bound.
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
import com.bridetra.bean.HomeNewProductItem;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

/**
 *
 * 首页新款宝贝
 *
 */
public class HomeNewProductAdapter extends BaseAdapter {

	private List<HomeNewProductItem> mDatas;

	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

    public HomeNewProductAdapter(Context context, List<HomeNewProductItem> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;

        imageLoader = ImageLoader.getInstance();
		// A repeated init on the singleton loader leaves its first configuration in place; only
		// the options built here belong to this adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
		// The cast requires the context to be an Activity.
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_home_goods, null);

            holder.goods_img = (ImageView) rowView.findViewById(R.id.goods_img);
            holder.ic_recommed_icon = (ImageView) rowView.findViewById(R.id.ic_recommed_icon);

            holder.goods_name = (TextView) rowView.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) rowView.findViewById(R.id.goods_price);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        GoodItem newGoodsItem = mDatas.get(position);

        String name = newGoodsItem.getGoods_name();
        if (!StringUtils.isEmpty(name)) {
            // Each CRLF pair becomes one space, e.g. "A\r\nB" gives "A B".
            name = name.replace("\r\n"," ");
        }
        holder.goods_name.setText(name);

		boolean isLogin=UserInfo.getInstance().isLogin();
		if(isLogin){
			String price = newGoodsItem.getGood_price();
			// Empty text, or a price StringUtils rates as zero, shows the no-stock message. A
			// price such as "99" instead yields "价格：¥99".
			if(StringUtils.isEmpty(price)||StringUtils.isZeroPrice(price)){
				String noStockInfo="暂无库存";
				holder.goods_price.setText(noStockInfo);
			}else{
				String priceTips="价格：¥";
				priceTips+=price;
				holder.goods_price.setText(priceTips);
			}
		}else{
			String priceTips="价格：会员可见";
			holder.goods_price.setText(priceTips);
		}

		// Any value other than 1 hides the icon with GONE. Setting it both ways stops a reused row
		// from keeping the last item's state.
		if(newGoodsItem.getIsActivity()==1){
            holder.ic_recommed_icon.setVisibility(View.VISIBLE);
        }else{
            holder.ic_recommed_icon.setVisibility(View.GONE);
        }
        
        String imgUrl = newGoodsItem.getGoods_img();
		imageLoader.displayImage(imgUrl, holder.goods_img, options);

        return rowView;
	}

	static class ViewHolder {

		ImageView goods_img;
		ImageView ic_recommed_icon;
		TextView goods_name;
		TextView goods_price;

	}

}
