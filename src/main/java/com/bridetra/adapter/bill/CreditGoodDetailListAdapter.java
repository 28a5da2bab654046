/*
 * Lists the goods of one credit purchase; each row shows an image, a title, the unit price with
 * quantity, and an amount field. The constructor prepares the shared Universal Image Loader
 * instance and its display options. getView recycles rows through a ViewHolder and asks the loader
 * to fetch each row's image into its ImageView.
 */
package com.bridetra.adapter.bill;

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
import com.bridetra.bean.bill.CreditConsumeDetailResp;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;

import java.util.List;

public class CreditGoodDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CreditConsumeDetailResp.DataBean.OrderGoodsBean> mDataList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    public CreditGoodDetailListAdapter(Context context, List<CreditConsumeDetailResp.DataBean.OrderGoodsBean> data) {
        mContext = context;
        mDataList = data;
        // ImageLoader is a process-wide singleton, and init configures it with library defaults
        // built from the context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        //加载默认的图片
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);

    }

    @Override
    public int getCount() {
        // A null list means an empty list view; getItem and getView index the list directly.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();

    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditConsumeDetailResp.DataBean.OrderGoodsBean orderGoodsBean = mDataList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credit_good_detail_list, null);
            viewHolder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_credit_good_name);
            viewHolder.ivGoodImg = (ImageView) convertView.findViewById(R.id.tv_credit_good_img);
            viewHolder.tvGoodPrice = (TextView) convertView.findViewById(R.id.tv_credit_good_price);
            viewHolder.tvGoodAmount = (TextView) convertView.findViewById(R.id.tv_credit_good_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String defaultImg = orderGoodsBean.getDefaultImg();
        // A null or empty image URL skips the load, and the ImageView is left as it was.
        if (!StringUtils.isEmpty(defaultImg)) {
            imageLoader.displayImage(defaultImg, viewHolder.ivGoodImg, options);
        }
        viewHolder.tvGoodName.setText(StringUtils.isEmptyInit(orderGoodsBean.getGoodsTitle()));
        // Price and quantity are joined as text, not multiplied. If isEmptyInitZero returns
        // "12.50" and the quantity is 3, the row shows "¥12.50 X 3".
        viewHolder.tvGoodPrice.setText("¥" + StringUtils.isEmptyInitZero(orderGoodsBean.getPayUnitPrice()) + " X " + orderGoodsBean.getGoodsQuantity());
        viewHolder.tvGoodAmount.setText(StringUtils.isEmptyInit(""));
        return convertView;
    }

    class ViewHolder {
        /**
         * Holds the row's views so a recycled row skips the findViewById lookups.
         */
        TextView tvGoodName, tvGoodPrice, tvGoodAmount;
        ImageView ivGoodImg;
    }

}
