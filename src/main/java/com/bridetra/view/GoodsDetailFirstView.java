/*
 * Shows the first page of a goods detail screen as a vertical scroll view: the image gallery,
 * name, brand, spec options, unit, minimum order quantity, price, stock, sales count and promotion
 * rules. init() must run first, since it looks up the child views, wires the click and text
 * listeners and registers the WX API. setData() then parses the server response and fills the
 * views and the fields that onClick, the quantity watcher and the share path read later, mainly
 * mTotalStock, leastNumber, orderMultiple, promotionsList and the transpond share fields. Quantity
 * edits are kept between leastNumber and mTotalStock, and spec choices are passed to the hosting
 * GoodsDetailActivity. Touch handling lets an outer container take over the drag once this view is
 * scrolled to its bottom.
 */
package com.bridetra.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.car.CarApplyActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.goods.GoodsImageActivity;
import com.bridetra.adapter.grid.GoodsStandardsListAdapter;
import com.bridetra.bean.GoodsStandardsBean;
import com.bridetra.bean.ImageAdsBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.promotions.PromotionListBean;
import com.bridetra.utils.ImageUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.ShareUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.WRKShareUtil;
import com.bridetra.utils.constant.BaseConstants;
import com.bridetra.view.promotions.GoodsPromotionDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 商品详情第一个view
 */
public class GoodsDetailFirstView extends ScrollView implements GoodDeatilAdGallery.MyOnItemClickListener,
        View.OnClickListener {

    public static Bitmap tryBitmap;

    /**
     * Bound in init(); tv_current_index and tv_all_index show the gallery's 1-based current
     * position and its image count.
     */
    private TextView tv_goods_price, tv_orgin_price, tv_goods_name, tv_goods_name_sales, tv_stock_count,
            tv_sales_count, tv_minus, tv_plus, tv_unit_title, tv_sales_unit_volue, tv_current_index, tv_all_index,
            tv_category, tv_goods_spec, tv_brand;
    private ImageView mIvShare;
    /**
     * 商品图片轮播
     */
    private GoodDeatilAdGallery mGallery;
    /**
     * Built by displayAds() from goods_images and handed to GoodsImageActivity as "imgs"; stays
     * null until images arrive, and onAdItemClick ignores clicks while it is null or empty.
     */
    private List<ImageAdsBean> mAdsDatas;
    private LinearLayout pointLL;
    /**
     * Purchase quantity; setData() writes leastNumber into it, the watcher caps it at mTotalStock,
     * and plus/minus step it by 1 or by leastNumber.
     */
    private EditText et_number;
    /**
     * 跳入车型匹配
     */
    private RelativeLayout rl_car_model, rl_number;
    /**
     * 商品规格的相关属性
     */
    private LinearLayout goods_strandards_layout, goods_sales_layout;
    private NoScrollGridView goods_standards_list;
    private GoodsStandardsListAdapter standardsAdapter;
    /**
     * Spec options parsed in setData(); the grid click handler rewrites every entry's is_selected
     * flag so only one entry is marked.
     */
    private List<GoodsStandardsBean> mGoodsStandardsList;
    /**
     * ScrollView当前的纵向滚动位置，内容区域高度
     */
    private int scrollY, mHeight;

    private Context mContext;

    /**
     * The "sku" of the cheapest store chosen in setData(); it is the upper bound for the quantity
     * field and the plus button, and it is 0 until setData() has run with stores present.
     */
    private int mTotalStock;

    /**
     * Minimum order quantity from the single store's least_order_number; setData() forces it to at
     * least 1, the minus button never goes below it, and it is also the step size when
     * orderMultiple is 1.
     */
    public int leastNumber = 1;

    /**
     * 1 means the quantity may only change in whole multiples of leastNumber; reset to 0 when the
     * single store lacks is_order_multiple.
     */
    public int orderMultiple = 0;

    private LinearLayout llSaleList;
    /**
     * Refilled on each setData() call when the goods has an activity; showPromotionList() renders
     * only its first entry, while the promotion dialog receives the whole list.
     */
    private List<PromotionListBean> promotionsList;

    /**
     * Filled at the end of setData() from goodsH5Url and the goods title.
     */
    private String mGoodsH5Url, mGoodsShareTitle, mGoodsShareDesc;
    /**
     * mAppOperType is read once in the constructor and only the value 1 turns on the out-of-stock
     * toasts; mLiteVersion comes from transpond's miniprogamTypePreview and becomes the shared
     * mini program type.
     */
    private int mAppOperType, mLiteVersion;
    /**
     * Read from the optional transpond object; onShare() stops with a toast when mSharePath is
     * empty, which is also the case when setData() never saw a transpond object.
     */
    private String mSharePath, mShareOriginalId, mShareTitle, mShareImageUrl;

    /**
     * 用于加载分享图片
     */
    private ImageView iv_share_empty;

    /**
     * Inflation constructor; it does not call init(), so the host has to call init() after the
     * children exist and before setData().
     */
    public GoodsDetailFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        promotionsList = new ArrayList<>();
        mAppOperType = SharedPreferencesUtils.getAppType();
    }

    private OnGoodsStandards onGoodsStandards;

    /**
     * 回调函数
     */
    public interface OnGoodsStandards {
        void onGoodsStandardsSelect(String id);
    }

    public void setOnGoodsStandards(OnGoodsStandards onGoodsStandards) {
        this.onGoodsStandards = onGoodsStandards;
    }

    /**
     * Returns null until init() has run.
     */
    public EditText getEt_number() {
        return et_number;
    }

    /**
     * 初始化控件
     */
    public void init() {
        // Every findViewById here needs the inflated children to be attached, which is why this
        // work is done in init() and not in the constructor.
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        tv_plus = (TextView) findViewById(R.id.tv_plus);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_minus = (TextView) findViewById(R.id.tv_minus);
        tv_plus.setOnClickListener(this);
        tv_minus.setOnClickListener(this);

        rl_car_model = (RelativeLayout) findViewById(R.id.rl_car_model);
        rl_car_model.setOnClickListener(this);

        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_orgin_price = (TextView) findViewById(R.id.tv_orgin_price);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_name_sales = (TextView) findViewById(R.id.tv_goods_name_sales);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);

        tv_sales_count = (TextView) findViewById(R.id.tv_sales_count);
        tv_sales_unit_volue = (TextView) findViewById(R.id.tv_sales_unit_volue);
        tv_unit_title = (TextView) findViewById(R.id.tv_unit_title);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_stock_count = (TextView) findViewById(R.id.tv_stock_count);
        tv_current_index = (TextView) findViewById(R.id.tv_current_index);
        tv_all_index = (TextView) findViewById(R.id.tv_all_index);

        mIvShare = (ImageView) findViewById(R.id.iv_goods_detail_share);
        mIvShare.setOnClickListener(this);
        /**
         * 商品规格的相关属性
         */
        goods_strandards_layout = (LinearLayout) findViewById(R.id.goods_strandards_layout);
        goods_standards_list = (NoScrollGridView) findViewById(R.id.goods_standards_list);
        // A transparent selector removes the grid's default press highlight, so the adapter's
        // is_selected flags alone decide how an option looks.
        goods_standards_list.setSelector(new ColorDrawable(Color.TRANSPARENT));

        goods_sales_layout = findViewById(R.id.goods_sales_layout);
        goods_sales_layout.setOnClickListener(this);
        llSaleList = (LinearLayout) findViewById(R.id.ll_sale_list);

        // Marks only the tapped option as selected, passes its id to
        // GoodsDetailActivity.onGoodsStandardsSelect2 and redraws the grid; the cast means the
        // hosting context has to be a GoodsDetailActivity.
        goods_standards_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the list, or a list that was never parsed, skip the selection
                // step, but the adapter is still refreshed below.
                if (mGoodsStandardsList != null && mGoodsStandardsList.size() > position) {
                    for (int i = 0; i < mGoodsStandardsList.size(); i++) {
                        GoodsStandardsBean bean = mGoodsStandardsList.get(i);
                        if (i != position) {
                            bean.setIs_selected(0);
                        } else {
                            bean.setIs_selected(1);
                        }
                    }

                    GoodsStandardsBean bean = mGoodsStandardsList.get(position);
                    // An empty id is not reported, but the selection flags set above remain.
                    if (bean != null) {
                        String id1 = bean.getId();
                        if (!StringUtils.isEmpty(id1)) {
                            ((GoodsDetailActivity) mContext).onGoodsStandardsSelect2(id1);
                        }
                    }
                }

                if (standardsAdapter != null) {
                    standardsAdapter.notifyDataSetChanged();
                }
            }
        });
        /**
         * 商品图片轮播
         */
        mGallery = (GoodDeatilAdGallery) findViewById(R.id.adgallery);
        // Starts without images and with auto-play off; displayAds() calls start() again with the
        // real URLs once setData() provides them, keeping the same 4000 ms interval and point
        // drawables.
        mGallery.setAutoPlay(false);
        mGallery.setSameSize(true);
        mGallery.setListener(this);
        mGallery.start(mContext, null, 4 * 1000, pointLL, R.drawable.point_blue, R.drawable.point_white);
        pointLL = (LinearLayout) findViewById(R.id.pointLL);

        //购买数量监听
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps typed input to the stock: with mTotalStock 5, typing "12" replaces the
                // text with "5" and moves the cursor to the end. The equality check stops the
                // setText call from re-entering this listener forever once the text already equals
                // the stock, and non-numeric or too-long input makes parseInt throw, which is
                // caught and leaves the text unchanged.
                String numberStr = s.toString();
                if (!StringUtils.isEmpty(numberStr)) {
                    try {
//                        数量超过总库存时改为总库存
                        if (Integer.parseInt(numberStr) > mTotalStock) {
                            String stockStr = mTotalStock + "";
                            if (!stockStr.equals(s.toString())) {
                                et_number.setText(stockStr);
                                et_number.setSelection(stockStr.length());
                            }
                            // Only the app type 1 shows this toast; the clamping above happens
                            // regardless.
                            if (mAppOperType == 1) {
                                Utils.toast(mContext, "亲，库存不足了");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "0" becomes "1" only while both GoodsDetailActivity.mStoreCount and
                // mTotalStock are non-zero. Longer text that starts with "0" loses that first
                // character, because indexOf("0") is 0 there: "05" becomes "5", and "007" becomes
                // "07", whose own setText runs this listener again and yields "7".
                try {
                    if (s.length() == 1) {
                        if (s.toString().equals("0")) {
                            if (GoodsDetailActivity.mStoreCount != 0 && GoodsDetailActivity.mTotalStock != 0) {
                                et_number.setText("1");
                                et_number.setSelection(et_number.getText().toString().trim().length());
                            }
                        }
                    } else if (s.length() > 1) {
                        String strNum = s.toString();
                        if (strNum.startsWith("0")) {
                            strNum = strNum.substring(s.toString().indexOf("0") + 1);
                            et_number.setText(strNum);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_share_empty = (ImageView) findViewById(R.id.iv_share_empty);
        // The API object is created and registered here so that doShareGood() can send requests;
        // sharing before init() has run has no API object to use.
        wxApi = WXAPIFactory.createWXAPI(mContext, BaseConstants.WEIXIN_APP_ID, true);
        wxApi.registerApp(BaseConstants.WEIXIN_APP_ID);
    }


    /**
     * Reads the response's "data" object and fills the screen in a fixed order: gallery, brand and
     * spec, guest unit, spec options, single-store ordering rules, logged-in unit, name and
     * promotions, price and stock, then the quantity and share fields. utilTitle and leastNumber
     * are set early because the name text built later depends on them.
     */
    public void setData(JSONObject jsonObject) {
//        设置购买件数
        if (GoodsDetailActivity.mStoreCount <= 1) {
            // The quantity row is made visible before the null check below, so it appears even
            // when the response has no data.
            rl_number.setVisibility(VISIBLE);
        }

        //        获取数据，单独提出
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // Without a data object, nothing else on the page is updated.
        if (StringUtils.isEmpty(dataObject)) return;
        JSONObject goods_info = dataObject.getJSONObject("goods_info");
        JSONArray goods_images = dataObject.getJSONArray("goods_images");
        JSONArray goods_stores = dataObject.getJSONArray("goods_stores");
//        获取并设置轮播
        if (!StringUtils.isEmpty(goods_images)) {
            displayAds(goods_images);
        }
//        获取信息并设置
        String goodsTitle = "";
        if (!StringUtils.isEmpty(goods_info)) {
//            品牌
            String brandTitle = goods_info.getString("brand_title");
            goodsTitle = "" + goods_info.getString("title");
//            设置名称
            if (!StringUtils.isEmpty(brandTitle)) {
                String brandStr = "品牌：" + brandTitle;
                tv_brand.setText(brandStr);
            } else {
                tv_brand.setVisibility(GONE);
            }
//            设置规格
            String spcStr = goods_info.getString("specification");
            tv_goods_spec.setText(StringUtils.isEmptyInit(spcStr));
            tv_goods_spec.setVisibility(StringUtils.isEmpty(spcStr) ? GONE : VISIBLE);
        }
        //单位；游客可见
        if ((StringUtils.isEmpty(goods_stores) || !UserInfo.getInstance().isLogin()) && !StringUtils.isEmpty(goods_info)) {
            utilTitle = goods_info.getString("unit_title");
            if (!StringUtils.isEmpty(utilTitle)) {
                tv_unit_title.setText("单位：" + utilTitle);
            } else {
                tv_unit_title.setVisibility(GONE);
            }
            if (goods_info.containsKey("unit_value")) {
                String unit_value = goods_info.getString("unit_value");
                if (!StringUtils.isEmpty(unit_value)) {
                    tv_sales_unit_volue.setVisibility(VISIBLE);
                    if (goods_info.containsKey("unit_title")) {
                        utilTitle = goods_info.getString("unit_title");
                    }
                    String unitStr = "规格：" + unit_value;
                    tv_sales_unit_volue.setText(unitStr);
                }
            }
        }
        /**
         * 解析商品规格列表
         */
        if (!StringUtils.isNull(dataObject.getString("goods_standards"))) {
            JSONArray goods_standards = dataObject.getJSONArray("goods_standards");
            if (!StringUtils.isEmpty(goods_standards)) {
                mGoodsStandardsList = new ArrayList<>();
                for (int i = 0; i < goods_standards.size(); i++) {
                    JSONObject jobj = goods_standards.getJSONObject(i);
                    GoodsStandardsBean bean = new GoodsStandardsBean();
                    bean.setId(jobj.getString("id"));
                    bean.setTitle(jobj.getString("title"));
                    bean.setIs_selected(jobj.getIntValue("is_selected"));
                    mGoodsStandardsList.add(bean);
                }
            }
        }
        /**
         * 如果规格数据列表不为空，通知界面刷新。
         */
        if (mGoodsStandardsList != null && mGoodsStandardsList.size() > 0) {
            // A single option hides the selector and reports its id to
            // GoodsDetailActivity.setGoodsStandards right away; with several options, every entry
            // whose is_selected is 1 is reported in list order and the selector is shown.
            standardsAdapter = new GoodsStandardsListAdapter(mContext, mGoodsStandardsList);
            goods_standards_list.setAdapter(standardsAdapter);
            if (mGoodsStandardsList.size() == 1) {
                goods_strandards_layout.setVisibility(GONE);
                GoodsStandardsBean bean = mGoodsStandardsList.get(0);
                if (bean != null) {
                    String id = bean.getId();
                    if (!StringUtils.isEmpty(id)) {
                        ((GoodsDetailActivity) mContext).setGoodsStandards(id);
                    }
                }
            } else {
                for (int i = 0; i < mGoodsStandardsList.size(); i++) {
                    GoodsStandardsBean bean = mGoodsStandardsList.get(i);
                    if (bean != null && bean.getIs_selected() == 1) {
                        String id = bean.getId();
                        if (!StringUtils.isEmpty(id)) {
                            ((GoodsDetailActivity) mContext).setGoodsStandards(id);
                        }
                    }
                }
                goods_strandards_layout.setVisibility(VISIBLE);
            }
        }
//        获取活动标记、起订数量和倍数
        int isActivity = 0;
        // Activity flag, minimum quantity and multiple are read only when there is exactly one
        // store; with several stores the previous values of leastNumber and orderMultiple remain
        // in place.
        if (!StringUtils.isEmpty(goods_stores) && goods_stores.size() == 1) {
            JSONObject goods_store = goods_stores.getJSONObject(0);
            isActivity = goods_store.getIntValue("isActivity");
            if (goods_store.containsKey("least_order_number")) {
                leastNumber = goods_store.getIntValue("least_order_number");
            }
            if (goods_store.containsKey("is_order_multiple")) {
                orderMultiple = goods_store.getIntValue("is_order_multiple");
            } else {
                orderMultiple = 0;
            }
            // Normalises the minimum: a least_order_number of 0 or below becomes 1, and when both
            // static counts on GoodsDetailActivity are 0 it is reset to 1 regardless of the store
            // value.
            if (leastNumber <= 0) {
                leastNumber = 1;
            }
            if (GoodsDetailActivity.mStoreCount == 0 && GoodsDetailActivity.mTotalStock == 0) {
                leastNumber = 1;
            }
            // Typing is disabled when the count must follow multiples or has a minimum above 1, so
            // the count can then change only through the plus and minus buttons.
            if (orderMultiple == 1 || leastNumber > 1) {
                et_number.setFocusable(false);
                et_number.setEnabled(false);
            } else {
                et_number.setEnabled(true);
            }
        }
        //单位；登录后可见
        if (!StringUtils.isEmpty(goods_stores) && goods_stores.size() > 0 && UserInfo.getInstance().isLogin()) {
            JSONObject goods_store = goods_stores.getJSONObject(0);
            if (goods_store.containsKey("unit_title")) {
                utilTitle = goods_store.getString("unit_title");
            }
            if (!StringUtils.isEmpty(utilTitle)) {
                tv_unit_title.setText("单位：" + utilTitle);
            } else if (!StringUtils.isEmpty(goods_info.getString("unit_title"))) {
                tv_unit_title.setText("单位：" + goods_info.getString("unit_title"));
            } else {
                tv_unit_title.setVisibility(GONE);
            }
            if (goods_store.containsKey("unit_value")) {
                String unit_value = goods_store.getString("unit_value");
                if (!StringUtils.isEmpty(unit_value)) {
                    tv_sales_unit_volue.setVisibility(VISIBLE);
                    String unitValueStr = "规格：" + unit_value;
                    tv_sales_unit_volue.setText(unitValueStr);
                } else if (!StringUtils.isEmpty(goods_info.getString("unit_value"))) {
                    String unitValueStr = goods_info.getString("unit_value");
                    tv_sales_unit_volue.setVisibility(VISIBLE);
                    unitValueStr = "规格：" + unitValueStr;
                    tv_sales_unit_volue.setText(unitValueStr);
                }
            }
        }

        // "个" is the fallback unit used in the minimum-quantity prefix of the name.
        if (StringUtils.isEmpty(utilTitle)) {
            utilTitle = "个";
        }
        // Goods with an activity show their name in the sales-styled text view and load
        // promotions. When leastNumber is above 1, the goods_detail_name resource is formatted
        // with, for example, "10个" for leastNumber 10 and unit "个", and that prefix is rendered
        // through Html.fromHtml; otherwise the plain title is shown.
        if (isActivity == 1) {
            tv_goods_name.setVisibility(GONE);
            tv_goods_name_sales.setVisibility(VISIBLE);
            String saleStr = "";
            if (leastNumber > 1) {
                saleStr += mContext.getString(R.string.goods_detail_name, leastNumber + utilTitle);
            }
            saleStr += goodsTitle;
            if (leastNumber > 1) {
                tv_goods_name_sales.setText(Html.fromHtml(saleStr));
            } else {
                tv_goods_name_sales.setText(saleStr);
            }
            // Promotions are gathered from every store, not just the single store; each store's
            // "promotions" string may hold one JSON object or a JSON array, and values that match
            // neither shape are skipped.
            promotionsList.clear();
            //优惠促销信息
            if (!StringUtils.isEmpty(goods_stores)) {
                for (int i = 0; i < goods_stores.size(); i++) {
                    String promotions = goods_stores.getJSONObject(i).getString("promotions");
                    if (StringUtils.isJsonEmpty(promotions)) continue;
                    if (promotions.startsWith("{")) {
                        PromotionListBean bean = JSONObject.parseObject(promotions, PromotionListBean.class);
                        promotionsList.add(bean);
                    } else if (promotions.startsWith("[")) {
                        List<PromotionListBean> data = JSONObject.parseArray(promotions, PromotionListBean.class);
                        promotionsList.addAll(data);
                    }
                }
            }

            // The promotion row is shown exactly when at least one promotion was parsed.
            goods_sales_layout.setVisibility(ListUtils.isListEmpty(promotionsList) ? GONE : VISIBLE);
//            动态添加优惠促销UI
            if (!ListUtils.isListEmpty(promotionsList)) showPromotionList();

        } else {
            tv_goods_name.setVisibility(VISIBLE);
            String nameStr = "";
            if (leastNumber > 1) {
                nameStr += mContext.getString(R.string.goods_detail_name, leastNumber + utilTitle);
            }
            nameStr += goodsTitle;
            if (leastNumber > 1) {
                tv_goods_name.setText(Html.fromHtml(nameStr));
            } else {
                tv_goods_name.setText(nameStr);
            }
            tv_goods_name_sales.setVisibility(GONE);
        }
        //设置价格/库存/销量
        if (!StringUtils.isEmpty(goods_stores)) {
            // Picks the store with the lowest buy_price; because the comparison is <=, ties go to
            // the later store, so prices 9.5, 8 and 8 select index 2. A missing buy_price reads as
            // 0 through getFloatValue and therefore wins.
            JSONObject jstore = null;
            float num1 = 0;
            int indexFlag = 0;

            //取买价最低的店铺
            for (int i = 0; i < goods_stores.size(); i++) {
                float num = goods_stores.getJSONObject(i).getFloatValue("buy_price");
                if (i == 0) {
                    num1 = num;
                    indexFlag = 0;
                } else {
                    if (num <= num1) {
                        num1 = num;
                        indexFlag = i;

                    }
                }
            }
            jstore = goods_stores.getJSONObject(indexFlag);
            // With a stock of 0, the quantity field is limited to 4 characters.
            mTotalStock = jstore.getIntValue("sku");
            if (mTotalStock == 0) {
                et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            }
            String stockCount = "库存：" + mTotalStock;
            tv_stock_count.setText(stockCount);
            String salesCount = jstore.getString("sales_volumn");
            String salesCountStr = "销量：" + salesCount;
            tv_sales_count.setText(salesCountStr);
            if (UserInfo.getInstance().isLogin()) {
                String buyPrice = "" + jstore.getString("buy_price");
                //划线价格以good_price来判断
                String originalPricePrice = jstore.getString("good_price");
                // The struck-through original price is shown only when good_price differs from
                // buy_price as text and is numerically larger; a value that cannot be parsed is
                // ignored and the original price stays as it was.
                if (!StringUtils.isEmpty(originalPricePrice) && !StringUtils.isEmpty(buyPrice)) {
                    //价格相同时不显示划线价格
                    if (!originalPricePrice.equals(buyPrice)) {
                        //如果划线价格大于现价则显示
                        try {
                            if (Float.parseFloat(originalPricePrice) > Float.parseFloat(buyPrice)) {
                                tv_orgin_price.setVisibility(VISIBLE);
                                tv_orgin_price.setText("¥" + originalPricePrice);
                                tv_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            }
                        } catch (Exception e) {

                        }
                    }
                }
                tv_goods_price.setText("会员价: ¥" + buyPrice);
            } else {
                // Guests see a members-only label instead of a price.
                tv_goods_price.setText("会员价：会员可见");
            }
        } else {
            // With no store entries, the page shows not-for-sale text, a stock of 0 and hides the
            // sales count.
            tv_goods_price.setText("暂无销售");
            tv_stock_count.setText("库存：" + 0);
            tv_sales_count.setVisibility(GONE);
        }
        // Writing the minimum here triggers the quantity watcher, so a minimum above the stock is
        // cut down: leastNumber 10 with mTotalStock 4 ends as "4".
        et_number.setText(leastNumber + "");
        mGoodsH5Url = StringUtils.isEmptyInit(jsonObject.getString("goodsH5Url"));
        mGoodsShareTitle = StringUtils.isEmptyInit(goodsTitle);
        mGoodsShareDesc = mGoodsShareTitle;
        // transpond is optional; when it is absent, the share fields keep their earlier values,
        // which are null on the first load.
        JSONObject transpond = dataObject.getJSONObject("transpond");
        if (transpond != null) {
            mSharePath = StringUtils.isEmptyInit(transpond.getString("path"));
            mShareOriginalId = StringUtils.isEmptyInit(transpond.getString("originalId"));
            mShareTitle = StringUtils.isEmptyInit(transpond.getString("title"));
            mLiteVersion = transpond.getIntValue("miniprogamTypePreview");

            mShareImageUrl = StringUtils.isEmptyInit(transpond.getString("imageUrl"));

        }
    }
    /**
     * Unit name shared between the guest and logged-in branches of setData(); it is not reset
     * between calls, so a later response without a unit keeps the previous one.
     */
    private String utilTitle;

    //    动态添加促销UI
    private void showPromotionList() {
        // Rebuilds the promotion rows from only the first promotion, and adds nothing when that
        // entry is null or has neither flag set.
        llSaleList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        PromotionListBean bean = promotionsList.get(0);
        if (bean == null) return;
        int has_reduce = bean.getHas_reduce();
        int has_give = bean.getHas_give();
        if (has_reduce == 0 && has_give == 0) return;
        StringBuffer snb = new StringBuffer();
        StringBuffer gnb = new StringBuffer();
        int promotion_type = bean.getPromotion_type();
//        优惠规则
        int promotion_rule_type = bean.getPromotion_rule_type();
        List<PromotionListBean.PromotionContentBean> promotion_content = bean.getPromotion_content();
        if (!ListUtils.isListEmpty(promotion_content)) {
            for (PromotionListBean.PromotionContentBean cb : promotion_content) {
                // Only entries with an order value add a reduction rule; with rule type 2
                // (cumulative), trigger 100, promotion type 1 and order 10, the text becomes
                // "每满100元10;". Any promotion type other than 1 uses the piece unit "件".
                if (!StringUtils.isEmpty(cb.getOrder())) {
//                    满减
                    if (promotion_rule_type == 2) {
                        snb.append("每满");//2:累计
                    } else {
                        snb.append("满");
                    }
                    snb.append(cb.getTrigger());
                    snb.append(promotion_type == 1 ? "元" : "件");//1:元;其他:件
                    snb.append(cb.getOrder());
                    snb.append(";");

                }
                String point = cb.getPoint();
                String coupon = cb.getCoupon();
                String gift = cb.getGift();
                // Entries with no point, coupon and gift add nothing to the gift text.
                if (StringUtils.isEmpty(point)) {
                    if (StringUtils.isEmpty(coupon)) {
                        if (StringUtils.isEmpty(gift)) {
                            continue;
                        }
                    }
                }

                //赠送
                if (promotion_rule_type == 2) {
                    gnb.append("每满");
                } else {
                    gnb.append("满");
                }
                gnb.append(cb.getTrigger());
                gnb.append(promotion_type == 1 ? "元" : "件");

                if (!StringUtils.isEmpty(point)) {
                    gnb.append(point + " ");
                }
                if (!StringUtils.isEmpty(coupon)) {
                    gnb.append(coupon + " ");
                }
                if (!StringUtils.isEmpty(gift)) {
                    gnb.append(gift + " ");
                }
            }
        }
        // A row is added for each flag equal to 1, even when its rule text ended up empty.
        if (has_reduce == 1) {
            addSaleView(inflater, "满减", snb.toString());
        }
        if (has_give == 1) {
            addSaleView(inflater, "赠品", gnb.toString());
        }
    }

    private void addSaleView(LayoutInflater inflater, String nameStr, String ruleStr) {
        // Each row is inflated without a parent and appended to llSaleList in call order, so the
        // reduction row comes before the gift row.
        View view = inflater.inflate(R.layout.item_goods_promotion, null);
        TextView tv_promotion_rule_type = (TextView) view.findViewById(R.id.tv_promotion_rule_type);
        TextView tv_promotion_rule = (TextView) view.findViewById(R.id.tv_promotion_rule);
        tv_promotion_rule_type.setText(nameStr);
        tv_promotion_rule.setText(ruleStr);
        llSaleList.addView(view);
    }

    /**
     * Describe：获取滚动图片列表，设置给轮播图
     */
    private void displayAds(JSONArray image_array) {
        // Collects each image's file_name; an empty array leaves the gallery and the total count
        // untouched.
        mAdsDatas = new ArrayList<>();
        for (int i = 0; i < image_array.size(); i++) {
            JSONObject imgJobj = image_array.getJSONObject(i);
            ImageAdsBean ads = new ImageAdsBean();
            ads.setUrl(imgJobj.getString("file_name"));
            mAdsDatas.add(ads);
        }
        if (mAdsDatas.size() > 0) {
            String[] urls = new String[mAdsDatas.size()];
            for (int i = 0; i < mAdsDatas.size(); i++) {
                urls[i] = mAdsDatas.get(i).getUrl();
            }
            // Restarts the gallery with the real URLs, which replaces the empty start made in
            // init().
            mGallery.start(mContext, urls, 4 * 1000, pointLL, R.drawable.point_blue, R.drawable.point_white);
            tv_all_index.setText(mAdsDatas.size() + "");
        }
    }

    /**
     * NoScrollView，当滑动到底部时，需要外层ScrollView能够重新获取焦点，分发事件。
     */
    private float oldY;

    /**
     * Coordinates scrolling with a container two levels up. On press it asks that container not to
     * intercept. On an upward drag (dy < 0) it lets the container intercept again once the content
     * below scrollY exactly fills mHeight: a child 2000 px tall, mHeight 800 and scrollY 1200 give
     * 800, which counts as the bottom. Release always lets it intercept again. Returning false
     * without calling super means this method never consumes the event itself. setContentHeight()
     * has to be called for the bottom test to match.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            oldY = ev.getY();
            getParent().getParent().requestDisallowInterceptTouchEvent(true);

        } else if (action == MotionEvent.ACTION_MOVE) {
            float movey = ev.getY();
            float dy = movey - oldY;
            int h1 = getChildAt(0).getMeasuredHeight();
            int h2 = h1 - scrollY;
            if (dy < 0 && h2 == mHeight) {
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            getParent().getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * 记录ScrollView当前的纵向滚动位置，保存在scrollY
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Keeps the latest vertical offset for the bottom check in onTouchEvent.
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 启动商品详情->轮播Actiivyt
     */
    @Override
    public void onAdItemClick(int position) {

        if (mAdsDatas == null || mAdsDatas.size() <= 0) {
            return;
        }
        Intent intent = new Intent(mContext, GoodsImageActivity.class);
        Bundle bundle = new Bundle();
        // The list can be cast here because displayAds() always creates it as an ArrayList.
        bundle.putSerializable("imgs", (Serializable) mAdsDatas);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * 设置内容区域的高度
     */
    public void setContentHeight(int contentHeight) {
        // The visible content height that onTouchEvent compares against to detect the bottom.
        mHeight = contentHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_plus:
                // Empty text counts as 0. The count rises by leastNumber when orderMultiple is 1,
                // otherwise by 1, and is applied only if it stays within the stock: with a minimum
                // of 6 and a multiple order, 6 becomes 12 when the stock is 12 or more.
                String plusStr = et_number.getText().toString();
                int currentCount = 0;
                if (!StringUtils.isEmpty(plusStr)) {
                    currentCount = Integer.valueOf(plusStr);
                }
                currentCount = currentCount + (orderMultiple == 1 ? leastNumber : 1);
                if (currentCount <= Integer.valueOf(mTotalStock)) {
                    et_number.setText(currentCount + "");
                    et_number.setSelection(et_number.length());
                } else if (mAppOperType == 1) {
                    ToastUtils.shortToast(mContext, "亲！没有更多库存了");
                }
                break;
            case R.id.tv_minus:
                String minusStr = et_number.getText().toString();
                int minusCount = 0;
                if (!StringUtils.isEmpty(minusStr)) {
                    minusCount = Integer.valueOf(minusStr);
                }
                // Lowers the count by the same step but never below leastNumber: 6 minus a step of
                // 6 gives 0, which is raised back to 6.
                minusCount = (minusCount - (orderMultiple == 1 ? leastNumber : 1));
                if (minusCount < leastNumber) {
                    minusCount = leastNumber;
                }
                et_number.setText(minusCount + "");
                et_number.setSelection(et_number.length());
                break;
            case R.id.rl_car_model:
//                跳转车型匹配
                Intent intent = new Intent(mContext, CarApplyActivity.class);
                // Passes the goods id held statically on GoodsDetailActivity and clears its
                // isRefresh flag before opening the car-model screen.
                intent.putExtra("goodsId", GoodsDetailActivity.mGoodsId);
                GoodsDetailActivity.isRefresh = false;
                mContext.startActivity(intent);
                break;
            case R.id.goods_sales_layout:
                // The dialog receives the full list, including the promotions after the first that
                // showPromotionList() does not render.
                GoodsPromotionDialog dialog = new GoodsPromotionDialog(mContext);
                dialog.setPromotionList(promotionsList);
                dialog.show();
                break;
            case R.id.iv_goods_detail_share:
                //分享
                onShare();
                break;
        }
    }


    /*
     * 功能描述: 分享商品
     */
    private void onShare() {
        // Sharing needs the mini program path from transpond; without it, the user gets a toast
        // and nothing is sent.
        if (StringUtils.isEmpty(mSharePath)) {
            ToastUtils.shortToast(mContext, "未获取到分享信息");
            return;
        }
        //分享图片
        if (StringUtils.isEmpty(mShareImageUrl)) {
            // With no share image URL, the bundled share logo becomes the thumbnail.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_share_logo);
            Bitmap bitmap = ShareUtils.drawableToBitmap(drawable);
            if (bitmap != null) doShareGood(bitmap);
        } else {
            //加载图片
            Picasso.get().load(mShareImageUrl).into(iv_share_empty, new Callback() {
                @Override
                public void onSuccess() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //分享
                            BitmapDrawable drawable = (BitmapDrawable) iv_share_empty.getDrawable();
                            Bitmap bm = drawable.getBitmap();
                            if (bm != null && !bm.isRecycled()) {
                                //压缩图片

                                bm = ImageUtils.imageZoom(bm, 60);
                                if (bm != null && !bm.isRecycled()) {
                                    //分享
                                    doShareGood(bm);
                                } else {
                                    Drawable drawable1 = getResources().getDrawable(R.drawable.ic_share_logo);
                                    Bitmap bitmap = ShareUtils.drawableToBitmap(drawable1);
                                    if (bitmap != null) doShareGood(bitmap);
                                }
                            } else {
                                Drawable drawable1 = getResources().getDrawable(R.drawable.ic_share_logo);
                                Bitmap bitmap = ShareUtils.drawableToBitmap(drawable1);
                                if (bitmap != null) doShareGood(bitmap);
                            }
                        }
                    }, 100);


                }

                @Override
                public void onError(Exception e) {
                    // A failed load still shares, using the bundled logo as the thumbnail.
                    Drawable drawable1 = getResources().getDrawable(R.drawable.ic_share_logo);
                    Bitmap bitmap = ShareUtils.drawableToBitmap(drawable1);
                    if (bitmap != null) doShareGood(bitmap);
                }
            });
        }


    }

    /**
     * 功能描述: 分享
     *
     * @param [goodsDetailH5Url, title, shareImgUrl, description]
     * @return: void
     */
    private void shareGoods(String goodsDetailH5Url, String title, String shareImgUrl, String description) {

        // Shares a web link to the session scene only when the share app is installed and the URL
        // is not empty; an empty image URL is passed on as null.
        boolean weChatAppInstall = WRKShareUtil.getInstance().isWeiXinAppInstall();
        //微信分享
        if (weChatAppInstall) {
            if (StringUtils.isEmpty(goodsDetailH5Url)) {
                ToastUtils.shortToast(mContext, "为获取到分享连接");
                return;
            }

            if (!StringUtils.isEmpty(shareImgUrl)) {
                WRKShareUtil.getInstance().shareUrlToWx(mContext, goodsDetailH5Url, title, description, shareImgUrl, 0);
            } else {
                WRKShareUtil.getInstance().shareUrlToWx(mContext, goodsDetailH5Url, title, description, null, 0);
            }

        }
    }


    /*
     * 功能描述: 当前轮播位置
     *
     * @param: [position]
     * @return: void
     */
    @Override
    public void onCurrentItemCheck(int position) {
        // Turns the gallery's 0-based position into the 1-based number shown next to the total.
        tv_current_index.setText((position + 1) + "");
    }

    private IWXAPI wxApi;
    /**
     * Holds the most recently built share message; each share overwrites it.
     */
    private WXMediaMessage msg;

    /*
     * 功能描述: 分享小程序
     */
    private void doShareGood(Bitmap bitmap) {
        // Builds a mini program message from the transpond fields saved by setData(): the original
        // id, path, title and preview type. It is sent only when the thumbnail bitmap exists and
        // is not recycled, because its bytes become the message thumbnail.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = mLiteVersion;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = mShareOriginalId;     // 小程序原始id
        miniProgramObj.path = mSharePath;            //小程序页面路径
        msg = new WXMediaMessage(miniProgramObj);
        msg.title = mShareTitle;                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        if (bitmap != null && !bitmap.isRecycled()) {
            msg.thumbData = ShareUtils.bmpToByteArray(bitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets a transaction tag built from "miniProgram" by
            // ShareUtils.buildTransaction.
            req.transaction = ShareUtils.buildTransaction("miniProgram");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到会话
            wxApi.sendReq(req);
        }
    }
}
