/*
 * Shows the upper page of a credits goods detail: an image gallery, name, point price, stock and a
 * hint about the detail content below, inside a scroll view nested in the outer paging view. After
 * inflation, init must run to bind the child views and configure the gallery before setData fills
 * them from a fastjson response's data.goods object. onScrollChanged records the scroll offset
 * that onTouchEvent combines with the height given through setContentHeight to decide when the
 * container two levels up may take over the drag. A gallery item click opens GoodsImageActivity
 * with the image list.
 */
package com.bridetra.view.jfshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.bridetra.R;
import com.bridetra.activity.goods.GoodsImageActivity;
import com.bridetra.bean.ImageAdsBean;
import com.bridetra.utils.StringUtils;
import com.bridetra.view.MyGoodDetailGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditsGoodsDetailFirstView extends ScrollView implements MyGoodDetailGallery.MyOnItemClickListener {
    /**
     * Cast to Activity when starting the image activity, so this view must sit in an Activity.
     */
    private Context mContext;
    private MyGoodDetailGallery mGallery;//广告区域
    private TextView tv_img_cur;//图片指示控件
    private TextView tv_img_count;//图片数量控件
    private LinearLayout ll_img_index;//图片索引容器

    private TextView tv_goods_price_coin;//金币会员价
    private TextView tv_goods_name;//商品名称
    private TextView tv_stock_count;//库存量
    private TextView tv_free_shipping;//包邮
    private TextView tv_show_detail_tip;

    /**
     * Holds the raw "sku" string, shown after a stock label.
     */
    private String mTotalStock;//库存量
    private LinearLayout pointLL;
    /**
     * Y of the last ACTION_DOWN, the origin for the drag direction on later moves.
     */
    private float oldY;
    /**
     * Visible height supplied by setContentHeight; zero until that is called.
     */
    private int mHeight;

    /**
     * Rebuilt by displayAds; onAdItemClick opens the image activity only when this is non-null and
     * non-empty, so clicks before any image is shown do nothing.
     */
    private List<ImageAdsBean> mAdsDatas;
    /**
     * Latest vertical scroll offset, updated in onScrollChanged and read by onTouchEvent.
     */
    private int scrollTop;
    public CreditsGoodsDetailFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must run after the layout is inflated and before setData, since setData writes to the views
     * bound here; it starts the gallery with no URLs, autoplay off and equal-size items, and
     * registers this view for item clicks.
     */
    public void init(){
        ll_img_index = (LinearLayout) findViewById(R.id.ll_img_index);
        ll_img_index.setVisibility(View.VISIBLE);
        tv_img_cur = (TextView) findViewById(R.id.tv_img_cur);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);

        tv_goods_price_coin = (TextView) findViewById(R.id.tv_goods_price_coin);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_stock_count = (TextView) findViewById(R.id.tv_stock_count);
        tv_free_shipping = (TextView) findViewById(R.id.tv_free_shipping);
        tv_show_detail_tip = (TextView) findViewById(R.id.tv_show_detail_tip);


        mGallery = (MyGoodDetailGallery) findViewById(R.id.adgallery);
        mGallery.setAutoPlay(false);
        mGallery.setSameSize(true);
        mGallery.setListener(this);
        mGallery.start(mContext, null, 4000, tv_img_cur, tv_img_count);

        pointLL = (LinearLayout) findViewById(R.id.pointLL);
        // The dot indicator row is hidden; position is shown by the text counters handed to the
        // gallery.
        pointLL.setVisibility(GONE);
    }

    /**
     * Reads data.goods from the response; any exception, for example when "data" or "goods" is
     * missing and the lookup yields null, is swallowed, leaving views set before the failure in
     * place and the rest unchanged.
     */
    public void setData(JSONObject jobj){

        try {
            JSONObject mobs = jobj.getJSONObject("data");
            JSONObject dobs = mobs.getJSONObject("goods");
            mTotalStock = dobs.getString("sku");
            //设置商品标题
            String title = dobs.getString("title");
            tv_goods_name.setText(title);

            String isNotFreeDelivery = "";

            //设置该商品包邮信息
            tv_free_shipping.setText(""+isNotFreeDelivery+"");

            //获取商品市场价
            dobs.getString("marketPrice");


            //京享币（积分）
            String jxb = dobs.getString("point");
            tv_goods_price_coin.setText(jxb);
            //设置商品库存量
            String stockStr = "库存：" + mTotalStock;
            tv_stock_count.setText(stockStr);

            //商品主图
            String imagesStr = dobs.getString("goodsImage");
            // The gallery is restarted only when the image string is non-empty; otherwise it keeps
            // whatever it showed before.
            if (!StringUtils.isEmpty(imagesStr)){
                displayAds(imagesStr);
            }
            // Only the hint text depends on content here; the HTML itself is loaded by the second
            // page.
            String content = "" + dobs.getString("content");//图文详情
            if (StringUtils.isEmpty(content)) {

                tv_show_detail_tip.setText("暂无商品图文详情");
            }else {
                tv_show_detail_tip.setText("继续拖动，查看图文详情");
            }
        }catch (Exception e){
        }

    }


    /**
     * All callbacks are empty, so loading progress and failures have no effect on this view.
     */
    private ImageLoadingListener mImgListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        }

        @Override
        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }
    };
    private int IMAGE_WIDTH = 256;
    /**
     * Treats the whole goodsImage string as one URL: it wraps it in a single ImageAdsBean,
     * replaces mAdsDatas, copies the URLs into an array and restarts the gallery with a 4000 ms
     * interval and the index counters.
     */
    private void displayAds(String adsImg) {
        mAdsDatas = new ArrayList<>();
        ImageAdsBean adb = new ImageAdsBean();
        adb.setUrl(adsImg);
        mAdsDatas.add(adb);
        if (mAdsDatas.size() > 0) {
            String[] adUrls = new String[mAdsDatas.size()];
            for (int i = 0; i < mAdsDatas.size(); i++) {
                adUrls[i] = mAdsDatas.get(i).getUrl();
            }
            mGallery.setImageListener(mImgListener);
            mGallery.start(mContext, adUrls, 4 * 1000, tv_img_cur,
                    tv_img_count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                oldY = ev.getY();

                // On touch down the outer container is told not to intercept, keeping the gesture
                // here while page one scrolls.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float newY = ev.getY();
                float offY = newY - oldY;
                View child = getChildAt(0);
                // 获取子view的高度
                int childHeight = child.getMeasuredHeight() - scrollTop;
                // An upward finger move at the bottom hands the drag to the outer container;
                // content 2000, mHeight 1200 and scrollTop 800 give 1200, so interception is
                // allowed again.
                if (offY < 0 && childHeight == mHeight) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing always restores the outer container's interception for the next
                // gesture.
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return false;
    }
    // 监听滑动距离
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Kept for the bottom check in onTouchEvent.
        scrollTop = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 点击广告事件
     */
    @Override
    public void onAdItemClick(int position) {
        // The position is not used; the whole list is sent under "imgs", and mContext must be an
        // Activity to start it.
        if (mAdsDatas != null && mAdsDatas.size()>0){
            Intent intent = new Intent(mContext, GoodsImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgs", (Serializable) mAdsDatas);
            intent.putExtras(bundle);
            ((Activity) mContext).startActivity(intent);
        }
    }

    /**
     * 设置内容所占高度
     * @param totalHeight 总高
     */
    public void setContentHeight(int totalHeight) {
        // Called by CreditsGoodsDetailView on each layout with its own height, which the bottom
        // check in onTouchEvent compares against.
        mHeight = totalHeight;
    }
}
