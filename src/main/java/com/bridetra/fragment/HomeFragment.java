/*
 * Builds the shop's home screen as a fragment. It shows a search bar that switches between keyword
 * and VIN mode, several ad carousels and grids, category and brand grids, four goods sections, a
 * coupon strip and a rotating news line. loadData is the single entry point for every refresh.
 * When online, it requests the home JSON and the news list, and parseHomeDatas fills each section,
 * overwrites that section's rows in the xUtils database and toggles its visibility. When offline,
 * getDataFromDB rebuilds the same sections from those cached rows. Pull-to-refresh, an EventBus
 * event and a local broadcast all lead into loadData, and every ad tap goes through onAdsClick,
 * which maps a numeric type string to the screen to open.
 */
package com.bridetra.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.App;
import com.bridetra.R;
import com.bridetra.activity.MainActivity;
import com.bridetra.activity.MessageActivity;
import com.bridetra.activity.SearchActivity;
import com.bridetra.activity.brand.BrandActivity;
import com.bridetra.activity.category.CategoryActivity;
import com.bridetra.activity.coupons.LCouponsListActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.activity.html5.HomeAdsH5Activity;
import com.bridetra.activity.jfshop.CreditsShopListActivity;
import com.bridetra.activity.loan.LoanExplainActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.more.ThemeActivity;
import com.bridetra.activity.news.HomeNewsActivity;
import com.bridetra.activity.news.NewsDetailActivity;
import com.bridetra.activity.querymaster.master2_0.QueryMasterActivity2;
import com.bridetra.adapter.grid.HomeAds4Adapter;
import com.bridetra.adapter.grid.HomeCategoryAdapter;
import com.bridetra.adapter.grid.HomeHotBrandAdapter;
import com.bridetra.adapter.list.HomeAds5Adapter;
import com.bridetra.adapter.recycleview.HomeCouponsAdapter;
import com.bridetra.bean.HomeAds3Bean;
import com.bridetra.bean.HomeAds4Bean;
import com.bridetra.bean.HomeAds5Bean;
import com.bridetra.bean.HomeBrandItem;
import com.bridetra.bean.HomeCategoryItem;
import com.bridetra.bean.HomeHotGoodsItem;
import com.bridetra.bean.HomeImageAdsBean;
import com.bridetra.bean.HomeNewGoodsItem;
import com.bridetra.bean.HomeNewProductItem;
import com.bridetra.bean.HomeRecommedGoodsItem;
import com.bridetra.bean.NewsInfoBean;
import com.bridetra.bean.OneAndFourAds;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.coupons.LCouponListBean;
import com.bridetra.interfaces.home.HomeActivityI;
import com.bridetra.presenter.home.HomeP;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.SharedPreferencesUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.UserInfoUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.event.AllEvent;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.HomeGoodsGridView;
import com.bridetra.view.HomeHotGoodsGridView;
import com.bridetra.view.HomeNewGoodsGridView;
import com.bridetra.view.HomeNewProductGridView;
import com.bridetra.view.MyAdGallery;
import com.bridetra.view.MyAdGallery.MyOnItemClickListener;
import com.bridetra.view.MyAds3Gallery;
import com.bridetra.view.MyAds3Gallery.MyOnAds3ItemClickListener;
import com.bridetra.view.NoScrollGridView;
import com.bridetra.view.NonScrollListView;
import com.bridetra.view.ScrollTextView;
import com.bridetra.view.VersionPopupWindow;
import com.bridetra.view.image.DoubleSizeImageView1_1;
import com.bridetra.view.image.DoubleSizeImageView2_2;
import com.bridetra.view.image.QueryMasterImageView;
import com.squareup.picasso.Picasso;
import com.teltetra.fg.IFGFragmentListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 首页界面
 */
public class HomeFragment extends BaseFragment implements MyOnItemClickListener,
        OnClickListener, MyOnAds3ItemClickListener, HomeActivityI, HomeCouponsAdapter.OnCouponListener {

    /**
     * Root layout of the fragment. checkVersion anchors the update popup on it, so it is only
     * usable once onCreateView has assigned it.
     */
    private LinearLayout llHomeLayout;
    private TextView tvHomeSearchTxt;
    private LinearLayout llMsgLayout;
    /**
     * Top carousel fed from the "ads_1" block. Its page dots are drawn into mPointLL, and taps
     * come back through onAdItemClick because the fragment registers itself as the listener.
     */
    private MyAdGallery mGallery;
    private LinearLayout mPointLL;
    private NoScrollGridView mCategoryView;
    private NoScrollGridView mBrandGridView;
    /**
     * Receiver for the "com.bridetra.home.ljlui" broadcast. It is registered on the host activity
     * in onCreate and unregistered in onDestroy.
     */
    private LjlIntentReceiver mLjlIntentReceiver;
    private PullToRefreshScrollView mRefreshView;
    private View home_ads;
    private View home_ads_1_4;
    private View mHomeAds3, mHomeAds4, mHomeAds5;

    /**
     * Backing lists, one per section. initData creates them once, and later they are cleared and
     * refilled in place, so adapters holding them (category, brand, coupons) see new contents
     * after a notify call without being rebuilt.
     */
    private List<HomeAds3Bean> mAds3List;
    private List<HomeAds4Bean> mAds4List;
    private List<HomeAds5Bean> mAds5List;
    private List<HomeImageAdsBean> mAdsDatas;
    private List<HomeCategoryItem> mCateDatas;
    private List<HomeBrandItem> mBrandDatas;
    private List<HomeNewGoodsItem> mNewListDatas;
    private List<HomeNewProductItem> mNewProductListDatas;
    private List<HomeHotGoodsItem> mHotListDatas;
    private List<HomeRecommedGoodsItem> mRecommedDatas;
    /**
     * Loading dialog shared by several callbacks. GetInfoCallBack.onStart replaces it with a new
     * instance, while getDataFromDB creates one only when none exists; every dismiss call acts on
     * whichever instance is current.
     */
    private CustomDialog mLoadingDailog;
    private List<OneAndFourAds> mOneAndFourDatas;
    private List<LCouponListBean> mCouponList;
    private HomeCouponsAdapter mCouponsAdapter;
    private RecyclerView mRvCoupons;
    private HomeCategoryAdapter mCateAdapter;
    private HomeHotBrandAdapter mhotBrandAdpter;

    /**
     * Cached root view. onCreateView inflates only while this is null, so every view field below
     * keeps pointing at the same widgets across view recreation.
     */
    private View view;
    private ScrollTextView stvNews;
    private List<NewsInfoBean> mDataNewsList;
    /**
     * Counts ticks of the news rotation. The handler shows item mNewsDisplayCount % size, so the
     * counter keeps growing and simply wraps over the current list.
     */
    private int mNewsDisplayCount = 0;
    /**
     * True while the news line shows the "no announcements" placeholder instead of a real item.
     * Clicks on the line do nothing in that state, and the next real item clears the text before
     * it is shown.
     */
    private boolean mHasNewsList;
    private HomeP mHomeP;
    /**
     * Stays true until the first successful home request. Only while it is true does a network
     * failure fall back to the database cache.
     */
    private boolean isFirstLoad = true;
    private TextView tv_home_more_brand;
    private HomeHotGoodsGridView home_hot_view;
    private HomeNewProductGridView home_new_product_view;
    private HomeNewGoodsGridView home_new_view;
    private HomeGoodsGridView home_recommed_view;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private DoubleSizeImageView2_2 iv_cate_1_4_1;
    private DoubleSizeImageView1_1 iv_cate_1_4_2, iv_cate_1_4_3, iv_cate_1_4_4, iv_cate_1_4_5;
    private DbManager mDb;
    private View view_load_finish;
    private LinearLayout mLlNewProductMore, mLlNewGoodsMore, mLlRecommedMore, mLlHotMore;
    private MyAds3Gallery adsHorizontalLv3;
    private LinearLayout adspointLL3;
    private RelativeLayout rl_title_layout;
    private ImageView mIvVoiceSearch;
    private TextView tv_search_key;
    /**
     * Selected search mode. onCreateView and the mode popup read it to label and colour the
     * choice, and a tap on the search field passes it to SearchActivity as "vinSearch".
     */
    private boolean isVinSearch = false;
    private SearchKeyPopWindow mKeyPopWindow;

    /**
     * Drop-down for choosing keyword or VIN search. A fresh instance is built on each tap of the
     * mode label, so the constructor reads isVinSearch to give the current choice the title colour
     * and the other option the main text colour.
     */
    private class SearchKeyPopWindow extends PopupWindow {
        private View contentView;
        private TextView tv_search_key_word, tv_search_key_vin;

        public SearchKeyPopWindow(Context mContext) {
            contentView = View.inflate(mContext, R.layout.pop_search_key_type, null);
            setContentView(contentView);

            tv_search_key_word = (TextView) contentView.findViewById(R.id.tv_search_key_word);
            tv_search_key_vin = (TextView) contentView.findViewById(R.id.tv_search_key_vin);
            if (isVinSearch) {
                tv_search_key_vin.setTextColor(getResources().getColor(R.color.title_bg));
                tv_search_key_word.setTextColor(getResources().getColor(R.color.main_text));
            } else {
                tv_search_key_word.setTextColor(getResources().getColor(R.color.title_bg));
                tv_search_key_vin.setTextColor(getResources().getColor(R.color.main_text));
            }

            // Choosing keyword mode copies the option's text into the mode label and switches the
            // search hint. It then moves the highlight and clears isVinSearch, so both the next
            // popup and the next search use keyword mode.
            tv_search_key_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    tv_search_key.setText(tv_search_key_word.getText().toString());
                    tvHomeSearchTxt.setText(getString(R.string.is_search_key_txt));
                    tv_search_key_word.setTextColor(getResources().getColor(R.color.title_bg));
                    tv_search_key_vin.setTextColor(getResources().getColor(R.color.main_text));
                    isVinSearch = false;
                }
            });
            // Choosing VIN mode mirrors the keyword handler: the label takes the VIN option's
            // text, the hint switches to the VIN text and isVinSearch becomes true.
            tv_search_key_vin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    tv_search_key.setText(tv_search_key_vin.getText().toString());
                    tvHomeSearchTxt.setText(getString(R.string.is_search_key_vin_txt));
                    isVinSearch = true;
                    tv_search_key_vin.setTextColor(getResources().getColor(R.color.title_bg));
                    tv_search_key_word.setTextColor(getResources().getColor(R.color.main_text));
                }
            });
            // Applies wrap-content size, a transparent background, focus and outside touch, so a
            // tap outside the list closes it.
            initPopopWindow(this, false);
        }

        /**
         * Drops the list below the mode label, raised by 5 pixels. The isShowing check keeps a
         * repeated call from re-showing a popup that is already open.
         */
        private void showPopupWindow(View parent) {
            if (!isShowing()) {
                showAsDropDown(tv_search_key, 0, -5);
            }
        }
    }

    /**
     * Runs before onCreateView, which is why initData must create the presenter, lists and
     * adapters here: onCreateView hands those adapters to its grids. It also starts the version
     * and login requests on the shared MyHttpUtils, and subscribes to EventBus and two broadcasts,
     * all of which onDestroy undoes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttp = new MyHttpUtils(getActivity());
        // Database shared with the whole app. Every parse method writes its section's rows here
        // and getDataFromDB reads them back; each use checks it for null first.
        mDb = App.getInstance().getDbManager();
        // The "userinfo" preferences file. The guide-image click later writes isMasterGuideImg
        // into it.
        mSp = getActivity().getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        EventBus.getDefault().register(this);
        initData();
        getVersionInfo();
        checkLogin();
        // 注册用户刷新广播
        mRefreshReceiver = new HomeRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bridetra.home.refresh");
        getActivity().registerReceiver(mRefreshReceiver, intentFilter);

        // 注册贷款界面跳转广播
        mLjlIntentReceiver = new LjlIntentReceiver();
        IntentFilter ljlIntentFilter = new IntentFilter();
        ljlIntentFilter.addAction("com.bridetra.home.ljlui");
        getActivity().registerReceiver(mLjlIntentReceiver, ljlIntentFilter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPermission();
            }
        }, 3 * 1000);
    }

    private void getPermission() {
    }

    /**
     * Creates the presenter, one empty list per section and the adapters that wrap them. The
     * category and brand adapters stay bound to these list objects for the fragment's life. The
     * ads4 and ads5 adapters made here are replaced with new ones each time their data is
     * reloaded.
     */
    private void initData() {
        mHomeP = new HomeP(this, getActivity());
        mAdsDatas = new ArrayList<HomeImageAdsBean>();
        mCateDatas = new ArrayList<HomeCategoryItem>();
        mOneAndFourDatas = new ArrayList<OneAndFourAds>();
        mAds3List = new ArrayList<HomeAds3Bean>();
        mAds4List = new ArrayList<HomeAds4Bean>();
        mAds5List = new ArrayList<HomeAds5Bean>();
        mBrandDatas = new ArrayList<HomeBrandItem>();
        mRecommedDatas = new ArrayList<HomeRecommedGoodsItem>();
        mNewListDatas = new ArrayList<HomeNewGoodsItem>();
        mNewProductListDatas = new ArrayList<HomeNewProductItem>();
        mHotListDatas = new ArrayList<HomeHotGoodsItem>();
        mCateAdapter = new HomeCategoryAdapter(getActivity(), mCateDatas);
        mhotBrandAdpter = new HomeHotBrandAdapter(getActivity(), mBrandDatas);
        ads4Adapter = new HomeAds4Adapter(getActivity(), mAds4List);
        ads5Adapter = new HomeAds5Adapter(getActivity(), mAds5List);
        mCouponList = new ArrayList<LCouponListBean>();
    }

    /**
     * Forwards onResume to the host activity's pop-back listener when one is set. Any exception
     * from that lookup is printed, so the fragment's own resume still completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            IFGFragmentListener listener = MainActivity.getInstance().getPopBackListener();
            if (listener != null) {
                listener.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers this on the main thread, so loadData can touch views directly; a
     * recommendation event reloads the whole screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendEvent(AllEvent.HomeRecommendEvent event) {
        loadData();
    }

    /**
     * Mirrors onCreate. Both receivers were registered on the activity and the EventBus
     * subscription was made there, so each is released here; otherwise they would keep the
     * destroyed fragment alive and still receive calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshReceiver != null)
            getActivity().unregisterReceiver(mRefreshReceiver);

        if (mLjlIntentReceiver != null)
            getActivity().unregisterReceiver(mLjlIntentReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * First call: inflates the layout, looks up every view, wires click listeners and item
     * handlers, binds the section adapters and then starts loadData. Later calls reuse the cached
     * view, and removing it from its old parent is required because a view that already has a
     * parent cannot be added to a new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
            llHomeLayout = (LinearLayout) view.findViewById(R.id.ll_home_layout);

            tvHomeSearchTxt = (TextView) view.findViewById(R.id.tv_home_search_txt);
            tvHomeSearchTxt.setOnClickListener(this);

            llMsgLayout = (LinearLayout) view.findViewById(R.id.ll_msg_layout);
            llMsgLayout.setOnClickListener(this);
            tv_search_key = (TextView) view.findViewById(R.id.tv_search_key);
            tv_search_key.setOnClickListener(this);
            rl_title_layout = (RelativeLayout) view.findViewById(R.id.rl_title_layout);

            mIvVoiceSearch = (ImageView) view.findViewById(R.id.iv_voice_search);
            mIvVoiceSearch.setOnClickListener(this);
            // Label and hint follow the current mode, so a recreated view matches isVinSearch.
            // These texts match the option texts that the popup copies into the same views.
            if (isVinSearch) {
                tv_search_key.setText("VIN");
                tvHomeSearchTxt.setText(getString(R.string.is_search_key_vin_txt));
            } else {
                tv_search_key.setText("关键字");
                tvHomeSearchTxt.setText(getString(R.string.is_search_key_txt));
            }

            // Section view for hot brands. The parse and database paths show or hide it as one
            // block together with its grid.
            home_hot_brand = view.findViewById(R.id.home_hot_brand);

            iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
            iv_scan.setOnClickListener(this);
            iv_news_list = (ImageView) view.findViewById(R.id.iv_news_list);
            stvNews = (ScrollTextView) view.findViewById(R.id.stv_news);
            stvNews.setOnClickListener(this);

            iv_news_list.setOnClickListener(this);
            llNewsLayout = (LinearLayout) view.findViewById(R.id.ll_home_news);

            // The 1+4 block: one large image and four small ones. Each has a click listener, and
            // showOneAndFourAdsItem fills them by list position.
            home_ads_1_4 = view.findViewById(R.id.home_ads_1_4);
            iv_cate_1_4_1 = (DoubleSizeImageView2_2) view.findViewById(R.id.iv_cate_1_4_1);
            iv_cate_1_4_2 = (DoubleSizeImageView1_1) view.findViewById(R.id.iv_cate_1_4_2);
            iv_cate_1_4_3 = (DoubleSizeImageView1_1) view.findViewById(R.id.iv_cate_1_4_3);
            iv_cate_1_4_4 = (DoubleSizeImageView1_1) view.findViewById(R.id.iv_cate_1_4_4);
            iv_cate_1_4_5 = (DoubleSizeImageView1_1) view.findViewById(R.id.iv_cate_1_4_5);

            mLlNewProductMore = (LinearLayout) view.findViewById(R.id.ll_news_product_more);
            mLlNewGoodsMore = (LinearLayout) view.findViewById(R.id.ll_news_goods_more);
            mLlRecommedMore = (LinearLayout) view.findViewById(R.id.ll_home_recommed_more);
            mLlHotMore = (LinearLayout) view.findViewById(R.id.ll_home_hot_more);

            mIvQueryMaster = (QueryMasterImageView) view.findViewById(R.id.iv_query_master);
            mIvQueryMaster.setOnClickListener(this);

            mTvAllCoupons = (TextView) view.findViewById(R.id.tv_all_coupons);
            mTvAllCoupons.setOnClickListener(this);
            mCouponsView = view.findViewById(R.id.home_coupons_view);
            mRvCoupons = (RecyclerView) view.findViewById(R.id.rv_coupons);
            // Coupons scroll sideways in a RecyclerView. The adapter holds mCouponList and reports
            // taps back through this fragment's OnCouponListener methods.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvCoupons.setLayoutManager(layoutManager);
            mCouponsAdapter = new HomeCouponsAdapter(getActivity(), mCouponList);
            mCouponsAdapter.setOnCouponListener(this);
            mRvCoupons.setAdapter(mCouponsAdapter);

            mLlNewProductMore.setOnClickListener(this);
            mLlNewGoodsMore.setOnClickListener(this);
            mLlRecommedMore.setOnClickListener(this);
            mLlHotMore.setOnClickListener(this);

            iv_cate_1_4_1.setOnClickListener(this);
            iv_cate_1_4_2.setOnClickListener(this);
            iv_cate_1_4_3.setOnClickListener(this);
            iv_cate_1_4_4.setOnClickListener(this);
            iv_cate_1_4_5.setOnClickListener(this);


            mHomeAds3 = view.findViewById(R.id.home_ads_3);
            adsHorizontalLv3 = (MyAds3Gallery) view.findViewById(R.id.adsHorizontalLv3);
            adspointLL3 = (LinearLayout) view.findViewById(R.id.adspointLL3);

            // Taps on the third ad carousel arrive in onAds3ItemClick.
            adsHorizontalLv3.setListener(this);

            mHomeAds4 = view.findViewById(R.id.home_ads_4);
            ads4GridView = (NoScrollGridView) view.findViewById(R.id.ads4GridView);
            // A grid tap looks up the ad at the same position in mAds4List. The size check drops
            // taps on positions the list no longer has, for example after a reload shrank it.
            ads4GridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mAds4List != null && mAds4List.size() > position) {
                        String type = mAds4List.get(position).getAd_type() + "";
                        String value = mAds4List.get(position).getAd_value() + "";
                        String title = StringUtils.isEmptyInit(mAds4List.get(position).getTitle());
                        onAdsClick(type, value, title);
                    }
                }
            });

            mHomeAds5 = view.findViewById(R.id.home_ads_5);

            adsVerticalListView5 = (NonScrollListView) view.findViewById(R.id.adsVerticalListView5);
            // Same position lookup and size guard for the vertical list of the fifth ad block.
            adsVerticalListView5.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mAds5List != null && mAds5List.size() > position) {
                        String type = mAds5List.get(position).getAd_type() + "";
                        String value = mAds5List.get(position).getAd_value() + "";
                        String title = StringUtils.isEmptyInit(mAds5List.get(position).getTitle());
                        onAdsClick(type, value, title);
                    }
                }
            });

            mRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scrollview);
            tv_home_more_brand = (TextView) view.findViewById(R.id.tv_home_more_brand);
            tv_home_more_brand.setOnClickListener(this);
            home_ads = view.findViewById(R.id.home_ads);
            // Gives the top carousel a height of half the screen width; on a 1080-pixel-wide
            // screen the height becomes 540. The cast requires home_ads to sit inside a
            // LinearLayout.
            int width = BaseUtils.getScreenWidth(getActivity());
            LayoutParams params = (LayoutParams) home_ads.getLayoutParams();
            params.height = width / 2;
            home_ads.setLayoutParams(params);
            mGallery = (MyAdGallery) view.findViewById(R.id.adgallery);
            mPointLL = (LinearLayout) view.findViewById(R.id.pointLL);
            mCategoryView = (NoScrollGridView) view.findViewById(R.id.category_view);
            mBrandGridView = (NoScrollGridView) view.findViewById(R.id.home_hot_brand_view);
            mCategoryView.setAdapter(mCateAdapter);
            mBrandGridView.setAdapter(mhotBrandAdpter);
            // Each goods grid builds its inner views in initView here. The parse and database
            // paths later give it a title, an icon and a list through initData.
            home_new_product_view = (HomeNewProductGridView) view.findViewById(R.id.home_new_product);
            home_new_product_view.initView();

            home_new_view = (HomeNewGoodsGridView) view.findViewById(R.id.home_new_view);
            home_new_view.initView();

            home_hot_view = (HomeHotGoodsGridView) view.findViewById(R.id.home_hot_view);
            home_hot_view.initView();

            home_recommed_view = (HomeGoodsGridView) view.findViewById(R.id.home_recommed_view);
            home_recommed_view.initView();

            view_load_finish = view.findViewById(R.id.view_load_finish);

            mIvGuideImg = (ImageView) view.findViewById(R.id.iv_guide_img);
            // Dismissing the guide image hides it, shows MainActivity's footer again and stores
            // isMasterGuideImg as true. commit writes synchronously, so the flag is on disk before
            // the click returns.
            mIvGuideImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIvGuideImg.setVisibility(View.GONE);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setFooterViewVisible(true);
                    }
                    SharedPreferences.Editor editor = mSp.edit();
                    editor.putBoolean("isMasterGuideImg", true);
                    editor.commit();
                }
            });

            // Pull-to-refresh goes through loadData like every other reload. The success, failure
            // and database paths all end with onRefreshComplete, so the spinner always stops.
            mRefreshView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    loadData();
                }
            });
            mGallery.setListener(this);
            // The entry appended after the server categories carries the sentinel id "88888888"
            // and opens the full category screen. Every other entry opens the goods list filtered
            // by its category id and title.
            mCategoryView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    HomeCategoryItem cateItem = mCateDatas.get(position);
                    if ("88888888".equals(cateItem.getCate_id())) {
                        Intent intent = new Intent(getActivity(), CategoryActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                        intent.putExtra("cate_id", cateItem.getCate_id());
                        intent.putExtra("name", cateItem.getTitle());
                        intent.putExtra("from", "category");
                        intent.putExtra("goodsName", "");
                        startActivity(intent);
                    }
                }
            });

            // Brand taps reuse the goods list. The brand id travels in the "cate_id" extra, with
            // "from" set to "brand" instead of "category".
            mBrandGridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    HomeBrandItem cateItem = mBrandDatas.get(position);
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("cate_id", cateItem.getBrand_id());
                    intent.putExtra("name", cateItem.getTitle());
                    intent.putExtra("from", "brand");
                    intent.putExtra("goodsName", "");
                    startActivity(intent);

                }
            });

            // Runs only on the first inflation; later view recreations keep the already filled
            // sections.
            loadData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private boolean isShowGuide() {
        return Utils.getVersion(getActivity()) >= 470;
    }

    /**
     * Online, the home data and the news list are requested at the same time. Offline, only the
     * database cache is read, so the news line keeps whatever it showed last.
     */
    private void loadData() {
        if (MyHttpUtils.isNetworkConnected(getActivity())) {
            getInfoFromNet();
            getNewsInfoList();
        } else {
            getDataFromDB();
        }
    }

    /**
     * Offline rebuild from the rows the parse methods saved. The tables are read one by one; if a
     * read throws, the dialog is dismissed and the refresh completed early, and the lists not yet
     * read stay null. The code below still runs and hides every section whose list is null or
     * empty. Nothing happens when the fragment is detached or its activity is finishing.
     */
    private void getDataFromDB() {
        if (getActivity() != null && !getActivity().isFinishing()) {

            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
            }
            mLoadingDailog.show();
            List<HomeImageAdsBean> list = null;
            List<HomeCategoryItem> cateList = null;
            List<OneAndFourAds> oneList = null;
            List<HomeAds3Bean> list3 = null;

            List<HomeAds4Bean> list4 = null;
            List<HomeAds5Bean> list5 = null;

            List<HomeBrandItem> brandList = null;
            List<HomeRecommedGoodsItem> recommedList = null;

            List<HomeNewGoodsItem> newList = null;
            List<HomeNewProductItem> newProductList = null;

            List<HomeHotGoodsItem> hotList = null;
            try {
                if (mDb != null) {
                    list = mDb.findAll(HomeImageAdsBean.class);

                    cateList = mDb.findAll(HomeCategoryItem.class);
                    oneList = mDb.findAll(OneAndFourAds.class);
                    list3 = mDb.findAll(HomeAds3Bean.class);

                    list4 = mDb.findAll(HomeAds4Bean.class);
                    list5 = mDb.findAll(HomeAds5Bean.class);

                    brandList = mDb.findAll(HomeBrandItem.class);
                    recommedList = mDb.findAll(HomeRecommedGoodsItem.class);

                    newList = mDb.findAll(HomeNewGoodsItem.class);
                    newProductList = mDb.findAll(HomeNewProductItem.class);
                    hotList = mDb.findAll(HomeHotGoodsItem.class);
                }
            } catch (DbException e) {
                if (mLoadingDailog != null) {
                    mLoadingDailog.dismiss();
                }
                mRefreshView.onRefreshComplete();
                e.printStackTrace();
            }

            // 广告1
            if (list != null && list.size() > 0) {
                mAdsDatas.clear();
                mAdsDatas.addAll(list);
                String[] imageUrl = new String[mAdsDatas.size()];
                for (int i = 0; i < mAdsDatas.size(); i++) {
                    imageUrl[i] = mAdsDatas.get(i).getFile_name();
                }
                mGallery.start(getActivity(), imageUrl, 4 * 1000, mPointLL, R.drawable.point_blue, R.drawable.point_white);
                home_ads.setVisibility(VISIBLE);
            } else {
                home_ads.setVisibility(GONE);
            }
            // 分类
            if (cateList != null && cateList.size() > 0) {
                mCateDatas.clear();
                mCateDatas.addAll(cateList);
                HomeCategoryItem itemEnd = new HomeCategoryItem();
                itemEnd.setCate_id("88888888");
                itemEnd.setTitle("更多");
                itemEnd.setIcon("");
                mCateDatas.add(itemEnd);

                mCategoryView.setVisibility(VISIBLE);
                mCateAdapter.notifyDataSetChanged();
            } else {
                mCategoryView.setVisibility(GONE);
            }
            // 广告2
            if (oneList != null && oneList.size() > 0) {
                mOneAndFourDatas.clear();
                mOneAndFourDatas.addAll(oneList);
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
                home_ads_1_4.setVisibility(VISIBLE);
                showOneAndFourAdsItem(mOneAndFourDatas);
            } else {
                home_ads_1_4.setVisibility(GONE);
            }
            // 广告3
            if (list3 != null && list3.size() > 0) {
                mAds3List.clear();
                mAds3List.addAll(list3);
                String[] img = new String[mAds3List.size()];
                for (int i = 0; i < mAds3List.size(); i++) {
                    img[i] = mAds3List.get(i).getFile_name();
                }
                adsHorizontalLv3.start(getActivity(), img, 4 * 1000, adspointLL3, R.drawable.point_blue,
                        R.drawable.point_white);
                mHomeAds3.setVisibility(VISIBLE);

            } else {
                mHomeAds3.setVisibility(GONE);
            }

            // 广告4
            if (list4 != null && list4.size() > 0) {
                mAds4List.clear();
                mAds4List.addAll(list4);
                mHomeAds4.setVisibility(VISIBLE);
                ads4Adapter = new HomeAds4Adapter(getActivity(), mAds4List);
                ads4GridView.setAdapter(ads4Adapter);
            } else {
                mHomeAds4.setVisibility(GONE);
            }

            // 广告5
            if (list5 != null && list5.size() > 0) {
                mAds5List.clear();
                mAds5List.addAll(list5);
                mHomeAds5.setVisibility(VISIBLE);
                ads5Adapter = new HomeAds5Adapter(getActivity(), mAds5List);
                adsVerticalListView5.setAdapter(ads5Adapter);
            } else {
                mHomeAds5.setVisibility(GONE);
            }

            // 品牌
            if (brandList != null && brandList.size() > 0) {
                mBrandDatas.clear();
                mBrandDatas.addAll(brandList);
                home_hot_brand.setVisibility(VISIBLE);
                mhotBrandAdpter.notifyDataSetChanged();
            } else {
                home_hot_brand.setVisibility(GONE);
            }

            // 推荐
            if (recommedList != null && recommedList.size() > 0) {
                mRecommedDatas.clear();
                mRecommedDatas.addAll(recommedList);
                home_recommed_view.initData(getString(R.string.home_rmd_title), R.drawable.home_recommed_icon,
                        mRecommedDatas);
                home_recommed_view.setVisibility(VISIBLE);
                view_load_finish.setVisibility(VISIBLE);
            } else {
                home_recommed_view.setVisibility(GONE);
                view_load_finish.setVisibility(GONE);
            }

            // 新品
            if (newList != null && newList.size() > 0) {
                mNewListDatas.clear();
                mNewListDatas.addAll(newList);
                home_new_view.initData(getString(R.string.home_new_title), R.drawable.home_new_icon, mNewListDatas);
                home_new_view.setVisibility(VISIBLE);
                view_load_finish.setVisibility(VISIBLE);
            } else {
                home_new_view.setVisibility(GONE);
                view_load_finish.setVisibility(GONE);
            }

            // 新品推荐
            if (newProductList != null && newProductList.size() > 0) {
                mNewProductListDatas.clear();
                mNewProductListDatas.addAll(newProductList);
                home_new_product_view.initData(getString(R.string.home_new_product_title), R.drawable.home_new_icon,
                        mNewProductListDatas);
                home_new_product_view.setVisibility(VISIBLE);
                view_load_finish.setVisibility(VISIBLE);
            } else {
                home_new_product_view.setVisibility(GONE);
                view_load_finish.setVisibility(GONE);
            }

            // 热销
            if (hotList != null && hotList.size() > 0) {
                mHotListDatas.clear();
                mHotListDatas.addAll(hotList);
                home_hot_view.initData(getString(R.string.home_hot_title), R.drawable.home_hot_icon, mHotListDatas);
                home_hot_view.setVisibility(VISIBLE);
                view_load_finish.setVisibility(VISIBLE);
            } else {
                home_hot_view.setVisibility(GONE);
                view_load_finish.setVisibility(GONE);
            }

            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mRefreshView.onRefreshComplete();
        }
    }

    /**
     * When logged in, the user id is added with a leading "?", so the base URL constant is used
     * without a query of its own.
     */
    private void getInfoFromNet() {
        String api = URLConstants.HOME_URL;
        if (UserInfo.getInstance().isLogin()) {
            api += "?user_id=" + UserInfo.getInstance().getUserId();
        }
        mHttp.doGet(api, new GetInfoCallBack());
    }

    /**
     * Applies one home response to the screen. It stops without changing anything when status is
     * not 1 or data is "[]" or "{}". Otherwise most blocks follow one rule: a non-empty array is
     * parsed into its list, written over its cached table and shown, while a missing or empty
     * block has its table deleted and its view hidden, so the offline cache mirrors the latest
     * response.
     */
    private void parseHomeDatas(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (StringUtils.isEmpty(jsonObject) || jsonObject.getIntValue("status") != 1) {
            return;
        }
        String isStatus = jsonObject.getString("data");
        if (StringUtils.isEmpty(json) || "[]".equals(isStatus) || "{}".equals(isStatus)) {
            return;
        }
        JSONObject object = jsonObject.getJSONObject("data");
        if (StringUtils.isEmpty(object)) {
            return;
        }
        // 轮播广告位ads_1
        JSONArray adsArray1 = object.getJSONArray("ads_1");
        if (!StringUtils.isEmpty(adsArray1)) {
            displayAds(adsArray1);
            home_ads.setVisibility(VISIBLE);
        } else {
            home_ads.setVisibility(GONE);
        }

        // 1+4广告位
        JSONArray ads12Array = object.getJSONArray("ads_2");
        // The 1+4 block is parsed and cached by displayOnAndFourAds; when it is absent, only the
        // cache is cleared here before the block is hidden.
        if (!StringUtils.isEmpty(ads12Array)) {
            displayOnAndFourAds(ads12Array);
            home_ads_1_4.setVisibility(VISIBLE);
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(OneAndFourAds.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            home_ads_1_4.setVisibility(GONE);
        }

        // 滚动广告位ads-3
        if (!StringUtils.isEmpty(object.getString("ads_3"))) {
            JSONArray ads3Array = object.getJSONArray("ads_3");
            if (!StringUtils.isEmpty(ads3Array)) {
                displayAds3(ads3Array);
                mHomeAds3.setVisibility(VISIBLE);
            }
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(HomeAds3Bean.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            mHomeAds3.setVisibility(GONE);
        }

        // 广告位4ads_4
        if (!StringUtils.isEmpty(object.getString("ads_4"))) {
            JSONArray ads4Array = object.getJSONArray("ads_4");
            if (!StringUtils.isEmpty(ads4Array)) {
                displayAds4(ads4Array);
                mHomeAds4.setVisibility(VISIBLE);
            }
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(HomeAds4Bean.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            mHomeAds4.setVisibility(GONE);
        }

        // 广告位5ads_5
        if (!StringUtils.isEmpty(object.getString("ads_5"))) {
            JSONArray ads5Array = object.getJSONArray("ads_5");
            if (!StringUtils.isEmpty(ads5Array)) {
                displayAds5(ads5Array);
                mHomeAds5.setVisibility(VISIBLE);
            }
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(HomeAds5Bean.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            mHomeAds5.setVisibility(GONE);
        }

        // A banner URL from the server replaces the built-in query-master image via Picasso.
        // Without one, the bundled drawable is set again, so an earlier banner does not stay on
        // screen.
        String queryMasterBanner = object.getString("chaxundashiEntryBanner");
        if (!StringUtils.isEmpty(queryMasterBanner)) {
            Picasso.get().load(queryMasterBanner).into(mIvQueryMaster);
        } else {
            mIvQueryMaster.setImageResource(R.drawable.ic_home_query_master);
        }

        JSONArray cateArray = object.getJSONArray("cate_list");
        if (!StringUtils.isEmpty(cateArray)) {
            displayCateList(cateArray);
            mCategoryView.setVisibility(VISIBLE);
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(HomeCategoryItem.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            mCategoryView.setVisibility(GONE);
        }

        // Coupons are not cached. The list is emptied on every response and refilled only from a
        // non-empty parsed array; the strip is hidden only when the raw JSON itself counts as
        // empty.
        String couponsJson = object.getString("coupons");
        mCouponList.clear();
        if (!StringUtils.isJsonEmpty(couponsJson)) {
            List<LCouponListBean> list = JSON.parseArray(couponsJson, LCouponListBean.class);
            if (!ListUtils.isListEmpty(list)) {
                mCouponsView.setVisibility(VISIBLE);
                mCouponList.addAll(list);
                mCouponsAdapter.notifyDataSetChanged();
            }
        } else {
            mCouponsView.setVisibility(GONE);
        }

        JSONArray hotBrandArray = object.getJSONArray("hot_brand");
        if (!StringUtils.isEmpty(hotBrandArray)) {
            displayHotBrandList(hotBrandArray);
            home_hot_brand.setVisibility(VISIBLE);
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(HomeBrandItem.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            home_hot_brand.setVisibility(GONE);
        }

        // The two new-goods sections also need the recommendation setting from
        // SharedPreferencesUtils. When that setting is off, they are hidden even if the server
        // sent items.
        JSONArray newProductArray = object.getJSONArray("new_goods");
        if (!StringUtils.isEmpty(newProductArray) && SharedPreferencesUtils.getSettingRecommend()) {
            parseNewProductListArray(newProductArray);
            home_new_product_view.setVisibility(VISIBLE);
        } else {
            home_new_product_view.setVisibility(GONE);
        }

        JSONArray newListArray = object.getJSONArray("new_list");
        if (!StringUtils.isEmpty(newListArray) && SharedPreferencesUtils.getSettingRecommend()) {
            parseNewListArray(newListArray);
            home_new_view.setVisibility(VISIBLE);
        } else {
            home_new_view.setVisibility(GONE);
        }

        JSONArray hotArray = object.getJSONArray("recommend_list");
        if (!StringUtils.isEmpty(hotArray)) {
            parseHotArray(hotArray);
            home_hot_view.setVisibility(VISIBLE);
        } else {
            home_hot_view.setVisibility(GONE);
        }

        JSONArray recommedArray = object.getJSONArray("hot_list");
        if (!StringUtils.isEmpty(recommedArray)) {
            parseRecommedArray(recommedArray);
        } else {
            try {
                if (mDb != null) {
                    mDb.delete(HomeRecommedGoodsItem.class);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            home_recommed_view.setVisibility(GONE);
        }
        // Once parsing finishes, the "load finished" footer is shown whatever sections came back.
        view_load_finish.setVisibility(VISIBLE);
    }

    /**
     * Replaces the in-memory list and the cached table together. The table is emptied first, then
     * each item is saved as soon as it is built, so a failed save loses only that row. The server
     * "id" is stored twice, as the int id and as the string goods_id; {"id":42} sets both to 42.
     */
    private void parseRecommedArray(JSONArray recommedArray) {
        mRecommedDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeRecommedGoodsItem.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < recommedArray.size(); i++) {
            JSONObject jsonObject = recommedArray.getJSONObject(i);
            HomeRecommedGoodsItem item = new HomeRecommedGoodsItem();
            item.setId(jsonObject.getIntValue("id"));
            item.setGoods_id(jsonObject.getString("id"));
            item.setGoods_name(jsonObject.getString("title"));
            item.setGood_price(jsonObject.getString("good_price"));
            item.setGoods_img(jsonObject.getString("file_name"));
            item.setIsActivity(jsonObject.getIntValue("is_activity"));
            mRecommedDatas.add(item);
            try {
                if (mDb != null) {
                    mDb.save(item);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Shows the grid and hands it the refilled list with the recommended title and icon.
        home_recommed_view.setVisibility(VISIBLE);
        home_recommed_view.initData(getString(R.string.home_rmd_title), R.drawable.home_recommed_icon, mRecommedDatas);
    }

    /**
     * Same replace-and-cache pattern as parseRecommedArray, feeding the hot grid with its own
     * title and icon.
     */
    private void parseHotArray(JSONArray hotArray) {

        mHotListDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeHotGoodsItem.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < hotArray.size(); i++) {
            JSONObject jsonObject = hotArray.getJSONObject(i);
            HomeHotGoodsItem item = new HomeHotGoodsItem();
            item.setId(jsonObject.getIntValue("id"));
            item.setGoods_id(jsonObject.getString("id"));
            item.setGoods_name(jsonObject.getString("title"));
            item.setGood_price(jsonObject.getString("good_price"));
            item.setGoods_img(jsonObject.getString("file_name"));
            item.setIsActivity(jsonObject.getIntValue("is_activity"));
            mHotListDatas.add(item);
            try {
                if (mDb != null) {
                    mDb.save(item);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        home_hot_view.setVisibility(VISIBLE);
        home_hot_view.initData(getString(R.string.home_hot_title), R.drawable.home_hot_icon, mHotListDatas);
    }

    /**
     * Same replace-and-cache pattern, feeding the new-product grid; it reuses the new-goods icon.
     */
    private void parseNewProductListArray(JSONArray newProductArray) {
        mNewProductListDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeNewProductItem.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < newProductArray.size(); i++) {
            JSONObject jsonObject = newProductArray.getJSONObject(i);
            HomeNewProductItem item = new HomeNewProductItem();
            item.setId(jsonObject.getIntValue("id"));
            item.setGoods_id(jsonObject.getString("id"));
            item.setGoods_name(jsonObject.getString("title"));
            item.setGood_price(jsonObject.getString("good_price"));
            item.setGoods_img(jsonObject.getString("file_name"));
            item.setIsActivity(jsonObject.getIntValue("is_activity"));
            mNewProductListDatas.add(item);
            try {
                if (mDb != null) {
                    mDb.save(item);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        home_new_product_view.setVisibility(VISIBLE);
        home_new_product_view.initData(getString(R.string.home_new_product_title), R.drawable.home_new_icon,
                mNewProductListDatas);
    }

    /**
     * Same replace-and-cache pattern, feeding the new-goods grid.
     */
    private void parseNewListArray(JSONArray newListArray) {
        mNewListDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeNewGoodsItem.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < newListArray.size(); i++) {
            JSONObject jsonObject = newListArray.getJSONObject(i);
            HomeNewGoodsItem item = new HomeNewGoodsItem();
            item.setId(jsonObject.getIntValue("id"));
            item.setGoods_id(jsonObject.getString("id"));
            item.setGoods_name(jsonObject.getString("title"));
            item.setGood_price(jsonObject.getString("good_price"));
            item.setGoods_img(jsonObject.getString("file_name"));
            item.setIsActivity(jsonObject.getIntValue("is_activity"));
            mNewListDatas.add(item);
            try {
                if (mDb != null) {
                    mDb.save(item);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        home_new_view.setVisibility(VISIBLE);
        home_new_view.initData(getString(R.string.home_new_title), R.drawable.home_new_icon, mNewListDatas);
    }

    /**
     * Rebuilds the categories from the server and caches each one. It then appends an in-memory
     * entry titled "更多" with the sentinel id "88888888", which the grid click handler turns into
     * the full category screen. With 7 server categories the grid shows 8 cells.
     */
    private void displayCateList(JSONArray cateArray) {
        mCateDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeCategoryItem.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < cateArray.size(); i++) {
            HomeCategoryItem item = new HomeCategoryItem();

            JSONObject jsonObject = cateArray.getJSONObject(i);
            item.setCate_id(jsonObject.getString("id"));
            item.setTitle(jsonObject.getString("title"));
            item.setIcon(jsonObject.getString("icon"));

            mCateDatas.add(item);
            try {
                if (mDb != null) {
                    mDb.save(item);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        HomeCategoryItem item = new HomeCategoryItem();
        item.setCate_id("88888888");
        item.setTitle("更多");
        item.setIcon("");
        mCateDatas.add(item);
        mCateAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps at most the first 12 brands. The loop runs i from 0 to 11 and breaks early when the
     * array is shorter: 20 brands give 12 shown and cached, 5 give all 5.
     */
    private void displayHotBrandList(JSONArray brandArray) {
        mBrandDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeBrandItem.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 12; i++) {
            if (i >= brandArray.size()) {
                break;
            }
            HomeBrandItem item = new HomeBrandItem();

            JSONObject jsonObject = brandArray.getJSONObject(i);
            item.setBrand_id(jsonObject.getString("id"));
            item.setTitle(jsonObject.getString("title"));
            item.setFile_name(jsonObject.getString("file_name"));
            mBrandDatas.add(item);
            try {
                if (mDb != null) {
                    mDb.save(item);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        mhotBrandAdpter.notifyDataSetChanged();
    }

    /**
     * Carousel tap callback from MyAdGallery. The position indexes mAdsDatas, and positions
     * outside the current list are ignored.
     */
    @Override
    public void onAdItemClick(int position) {
        if (mAdsDatas != null && mAdsDatas.size() > position) {
            String type = mAdsDatas.get(position).getAd_type();
            String value = mAdsDatas.get(position).getAd_value();
            String title = StringUtils.isEmptyInit(mAdsDatas.get(position).getTitle());
            onAdsClick(type, value, title);
        }
    }

    /**
     * Shared by the five 1+4 images. onClick fixes the index for each image, so tapping the fifth
     * image when only three ads exist does nothing.
     */
    private void onAdsItemClick(List<OneAndFourAds> data, int position) {
        if (data != null && data.size() > position) {
            String type = data.get(position).getAd_type() + "";
            String value = data.get(position).getAd_value() + "";
            String title = StringUtils.isEmptyInit(data.get(position).getTitle());
            onAdsClick(type, value, title);
        }
    }

    /**
     * Routes an ad tap by its type string. "1" and "5" open the value as a web page, "2" a
     * category goods list, "3" a goods detail, "4" a brand goods list, "6" the points shop (login
     * first), "7" the loan screen and "10" a themed page; any other type is ignored. Callers that
     * build type with + "" turn a null into "null", which matches no branch.
     */
    private void onAdsClick(String type, String value, String title) {
        if ("1".equals(type) || "5".equals(type)) {// 直接跳转H5
            Intent intent = new Intent(getActivity(), HomeAdsH5Activity.class);
            if (!Utils.isNull(value)) {
                // Type "5" gets the user id, or "0" when there is none, with the right separator:
                // "page?x=1" becomes "page?x=1&userId=42", and "page" becomes "page?userId=42".
                if ("5".equals(type)) {
                    String userId = StringUtils.isEmptyDefault(UserInfo.getInstance().getUserId(), "0");
                    if (value.contains("?")) {
                        value = value + "&userId=" + userId;
                    } else {
                        value = value + "?userId=" + userId;
                    }
                }
                intent.putExtra("url", value);
                startActivity(intent);
            }
        } else if ("2".equals(type)) {// 跳转商品筛选列表
            // An empty value opens the whole category screen instead of a filtered list. The brand
            // branch below does the same with the brand screen.
            if (StringUtils.isEmpty(value)) {
                startActivity(new Intent(getActivity(), CategoryActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("cate_id", value);
                intent.putExtra("name", "");
                intent.putExtra("isFromAds", true);
                intent.putExtra("from", "category");
                intent.putExtra("goodsName", "");
                startActivity(intent);
            }
        } else if ("3".equals(type)) {// 跳转商品详情
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            if (!Utils.isNull(value)) {
                intent.putExtra("goods_id", value);
                startActivity(intent);
            }
        } else if ("4".equals(type)) {// 跳转品牌列表
            if (StringUtils.isEmpty(value)) {
                startActivity(new Intent(getActivity(), BrandActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("cate_id", value);
                intent.putExtra("name", "");
                intent.putExtra("isFromAds", true);
                intent.putExtra("from", "brand");
                intent.putExtra("goodsName", "");
                startActivity(intent);
            }
        } else if ("6".equals(type)) {// 跳转积分商城列表
            Intent intent;
            if (UserInfo.getInstance().isLogin()) {
                intent = new Intent(getActivity(), CreditsShopListActivity.class);
            } else {
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromDetail", false);
            }
            startActivity(intent);
        } else if ("7".equals(type)) {
            showLjlLoan();
        } else if ("10".equals(type)) {
            if (!StringUtils.isEmpty(value)) {
                Intent intent = new Intent(getActivity(), ThemeActivity.class);
                intent.putExtra("adsValue", value);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }
    }

    /**
     * Receives the position of the claimed coupon, raises that coupon's get_count by one and
     * redraws only that row. The position must still be valid in mCouponList, since a reload in
     * between clears and refills it.
     */
    @Override
    public void onGetCouponSuccess(int position) {
        ToastUtils.shortToast(getActivity(), "领取成功！");
        LCouponListBean lCouponListBean = mCouponList.get(position);
        lCouponListBean.setGet_count(lCouponListBean.getGet_count() + 1);
        mCouponsAdapter.notifyItemChanged(position);
    }

    /**
     * Passes the coupon id and its row position to the presenter, so the row can be found again
     * once the claim succeeds.
     */
    @Override
    public void onCouponsGet(LCouponListBean couponListBean, int position) {
        mHomeP.couponGet(couponListBean.getId(), position);
    }

    @Override
    public void useCouponsNow(LCouponListBean couponListBean) {
        //  使用优惠券
    }

    /**
     * Callback for the home request. It owns the loading dialog and the pull-to-refresh state for
     * the online path.
     */
    class GetInfoCallBack extends MyHttpCallback {

        /**
         * Creates a fresh loading dialog for each request unless the activity is already
         * finishing.
         */
        @Override
        public void onStart() {
            if (getActivity().isFinishing())
                return;
            mLoadingDailog = CustomDialog.createDialog(getActivity(), true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String response) {
            // Marking the first load done before parsing means later failures keep the current
            // content instead of reloading it from the database.
            isFirstLoad = false;
            if (!Utils.isNull(response)) {
                parseHomeDatas(response);
            }
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mRefreshView.onRefreshComplete();

        }

        /**
         * Only a failure before any success falls back to the cache. Either way the dialog and the
         * pull-to-refresh spinner are released.
         */
        @Override
        public void onFailure(Throwable error) {
            if (isFirstLoad) {
                getDataFromDB();
            }
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            mRefreshView.onRefreshComplete();
        }

    }

    /**
     * Filled by GetVersionCallBack and read by checkVersion. isForceUpdate is handed unchanged to
     * the update popup.
     */
    private VersionPopupWindow mpopupWindow;
    private String localVersion;
    private String serverVersion;
    private String linkStr;
    private String contentStr;
    private ImageView iv_scan;
    private ImageView iv_news_list;
    private LinearLayout llNewsLayout;
    private int isForceUpdate = 0;
    private ImageView mIvGuideImg;
    private TextView mTvAllCoupons;
    private View mCouponsView;
    private QueryMasterImageView mIvQueryMaster;

    /**
     * Shared popup setup: wrap-content size, a transparent background, focusable and
     * outside-touchable, so a tap outside closes the popup.
     */
    private void initPopopWindow(PopupWindow mpopupWindow, boolean flag) {
        mpopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mpopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mpopupWindow.setFocusable(true);
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.update();

    }

    /**
     * With status "1" and a non-empty data object, stores the server version, link, change text
     * and force flag, then runs checkVersion. Any other status leaves the earlier values in place
     * and shows nothing.
     */
    class GetVersionCallBack extends MyHttpCallback {
        @Override
        public void onSuccess(String response) {
            JSONObject json = JSON.parseObject(response);
            String status = json.getString("status");
            if ("1".equals(status)) {
                String dataStr = json.getString("data");
                if (!StringUtils.isEmpty(dataStr)) {
                    JSONObject versionObj = JSON.parseObject(dataStr);
                    serverVersion = versionObj.getString("versionNo") + "";
                    linkStr = versionObj.getString("link") + "";
                    contentStr = versionObj.getString("updatedContent") + "";
                    isForceUpdate = versionObj.getIntValue("isForceUpdate");
                    checkVersion();
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {

        }

    }

    private void getVersionInfo() {
        mHttp.doGet(URLConstants.VERSION_UPDATE, new GetVersionCallBack());
    }

    /**
     * Offers an update only when both version names are non-empty, differ, and
     * BaseUtils.isNewerVersion returns true for them. The dotted parts are also joined ("2.3.1"
     * becomes "231"), but the joined strings are only tested for emptiness; a name like "." splits
     * into no parts and is skipped. Any exception is printed and no popup appears.
     */
    public void checkVersion() {
        localVersion = BaseUtils.getVersionName(getActivity());
        if (!StringUtils.isEmpty(localVersion) && !StringUtils.isEmpty(serverVersion)
                && !localVersion.equals(serverVersion)) {
            try {
                String baseLocal = "";
                String[] localver = localVersion.split("\\.");
                for (int i = 0; i < localver.length; i++) {
                    baseLocal = baseLocal + localver[i];
                }
                String baseServer = "";
                String[] serverver = serverVersion.split("\\.");
                for (int i = 0; i < serverver.length; i++) {
                    baseServer = baseServer + serverver[i];
                }
                if (!StringUtils.isEmpty(baseLocal) && !StringUtils.isEmpty(baseServer)) {
                    if (BaseUtils.isNewerVersion(localVersion, serverVersion)) {
                        mpopupWindow = new VersionPopupWindow(getActivity(), serverVersion, contentStr, linkStr,
                                isForceUpdate);
                        mpopupWindow.showAtLocation(llHomeLayout, Gravity.CENTER, 0, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * News list callback. On success it dismisses the loading dialog and passes the JSON to
     * parseNewsList; on failure the news line stays as it was.
     */
    class GetNewsInfoListCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            parseNewsList(json);
        }

        @Override
        public void onFailure(Throwable error) {

        }
    }

    /**
     * Single click handler for the header, the section "more" links, the 1+4 images, scan, news
     * and coupon views; the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_layout:
                // Messages need a logged-in user; otherwise the login screen opens with
                // isFromDetail false.
                Intent intent;
                if (UserInfo.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), MessageActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromDetail", false);
                }
                startActivity(intent);
                break;

            case R.id.tv_home_search_txt:
                Intent intent1 = new Intent(getActivity(), SearchActivity.class);
                intent1.putExtra("vinSearch", isVinSearch);
                startActivity(intent1);
                break;
            // Builds a new mode popup on each tap, so it reflects the current isVinSearch, and
            // shows it below the mode label.
            case R.id.tv_search_key:
                mKeyPopWindow = new SearchKeyPopWindow(getActivity());
                mKeyPopWindow.showPopupWindow(rl_title_layout);
                break;
            case R.id.tv_home_more_brand:
                Intent hmbintent = new Intent(getActivity(), BrandActivity.class);
                startActivity(hmbintent);
                break;


            // Each "more" link opens the same goods list with its own title and goodsType number
            // and all filters blank.
            case R.id.ll_news_product_more:
                showGoodListMore("新品推荐", 4);
                break;
            case R.id.ll_news_goods_more:
                showGoodListMore("今日爆款", 1);
                break;
            case R.id.ll_home_recommed_more:
                showGoodListMore("促销产品", 2);
                break;
            case R.id.ll_home_hot_more:
                showGoodListMore("热销产品", 3);
                break;

            // Slot indexes 0 to 4 match the order in which showOneAndFourAdsItem fills the five
            // images.
            case R.id.iv_cate_1_4_1:
                onAdsItemClick(mOneAndFourDatas, 0);
                break;
            case R.id.iv_cate_1_4_2:
                onAdsItemClick(mOneAndFourDatas, 1);
                break;
            case R.id.iv_cate_1_4_3:
                onAdsItemClick(mOneAndFourDatas, 2);
                break;
            case R.id.iv_cate_1_4_4:
                onAdsItemClick(mOneAndFourDatas, 3);
                break;
            case R.id.iv_cate_1_4_5:
                onAdsItemClick(mOneAndFourDatas, 4);
                break;
            case R.id.iv_scan:
                IntentUtils.showScanActivity(getActivity(), false, 4);
                break;
            case R.id.iv_news_list:
                startActivity(new Intent(getActivity(), HomeNewsActivity.class));
                break;
            // The ticker stores the item it shows as the view's tag. A click opens that item's
            // detail with its id, creation time and type, unless the placeholder is showing; any
            // error reading the tag is swallowed.
            case R.id.stv_news:
                try {
                    NewsInfoBean infoBean = (NewsInfoBean) v.getTag();
                    if (infoBean != null) {
                        if (!mHasNewsList) {
                            Intent newsIntent = new Intent(getActivity(), NewsDetailActivity.class);
                            newsIntent.putExtra("newsId", StringUtils.isEmptyInit(infoBean.getId()));
                            newsIntent.putExtra("createdAt", StringUtils.isEmptyInit(infoBean.getCreatedAt()));
                            newsIntent.putExtra("newsType", infoBean.getInfoType());
                            newsIntent.putExtra("fromHome", true);
                            startActivity(newsIntent);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.iv_query_master:
                Intent intent2 = new Intent(getActivity(), QueryMasterActivity2.class);
                startActivity(intent2);
                break;
            case R.id.tv_all_coupons:
                startActivity(new Intent(getActivity(), LCouponsListActivity.class));
                break;
        }

    }

    private HomeRefreshReceiver mRefreshReceiver;

    /**
     * Reloads the home data whenever the refresh action is broadcast. The receiver runs on the
     * main thread, so loadData may touch views.
     */
    class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    /**
     * Opens the goods list in "home more" mode. The goodsType number and title come from the
     * tapped link, and the category, name, source and search fields are blank.
     */
    private void showGoodListMore(String title, int type) {
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        intent.putExtra("isHomeMore", true);
        intent.putExtra("title", title);
        intent.putExtra("name", "");
        intent.putExtra("from", "");
        intent.putExtra("cate_id", "");
        intent.putExtra("goodsName", "");
        intent.putExtra("goodsType", type);
        startActivity(intent);
    }

    /**
     * Rebuilds the top carousel. It clears the list and the table, builds one bean per entry and
     * saves the whole list in one save call rather than item by item. The image URL array follows
     * the list order, and the carousel starts only when at least one ad came back.
     */
    private void displayAds(JSONArray adsArray) {
        mAdsDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(HomeImageAdsBean.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < adsArray.size(); i++) {
            JSONObject adsObj = adsArray.getJSONObject(i);
            HomeImageAdsBean adsBean = new HomeImageAdsBean();
            adsBean.setTitle(adsObj.getString("title"));
            adsBean.setFile_name(adsObj.getString("file_name"));
            adsBean.setAd_type(adsObj.getString("ad_type"));
            adsBean.setAd_value(adsObj.getString("ad_value"));
            mAdsDatas.add(adsBean);
        }
        try {
            if (mDb != null) {
                mDb.save(mAdsDatas);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (mAdsDatas.size() > 0) {
            String[] imageUrl = new String[mAdsDatas.size()];
            for (int i = 0; i < mAdsDatas.size(); i++) {
                imageUrl[i] = mAdsDatas.get(i).getFile_name();
            }
            mGallery.start(getActivity(), imageUrl, 4 * 1000, mPointLL, R.drawable.point_blue, R.drawable.point_white);
        }
    }

    // 1+4
    private void displayOnAndFourAds(JSONArray ads12Array) {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
        mOneAndFourDatas.clear();
        try {
            if (mDb != null) {
                mDb.delete(OneAndFourAds.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < ads12Array.size(); i++) {
            JSONObject ads12Obj = ads12Array.getJSONObject(i);
            OneAndFourAds onAndFourAds = new OneAndFourAds();
            onAndFourAds.setTitle(ads12Obj.getString("title"));
            onAndFourAds.setFile_name(ads12Obj.getString("file_name"));
            onAndFourAds.setAd_type(ads12Obj.getString("ad_type"));
            onAndFourAds.setAd_value(ads12Obj.getString("ad_value"));
            mOneAndFourDatas.add(onAndFourAds);
            try {
                if (mDb != null) {
                    mDb.save(onAndFourAds);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (mOneAndFourDatas != null && mOneAndFourDatas.size() > 0) {
            showOneAndFourAdsItem(mOneAndFourDatas);
        }
    }

    /**
     * Fills the large image from item 0 and the small ones from items 1 to 4. Items after the
     * fifth are ignored, and with fewer than five items the remaining images keep whatever they
     * showed before.
     */
    private void showOneAndFourAdsItem(List<OneAndFourAds> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                imageLoader.displayImage(dataList.get(i).getFile_name(), iv_cate_1_4_1, options);
            } else if (i == 1) {
                imageLoader.displayImage(dataList.get(i).getFile_name(), iv_cate_1_4_2, options);
            } else if (i == 2) {
                imageLoader.displayImage(dataList.get(i).getFile_name(), iv_cate_1_4_3, options);
            } else if (i == 3) {
                imageLoader.displayImage(dataList.get(i).getFile_name(), iv_cate_1_4_4, options);
            } else if (i == 4) {
                imageLoader.displayImage(dataList.get(i).getFile_name(), iv_cate_1_4_5, options);
            }

        }
    }

    /**
     * Same replace-and-cache pattern for the third ad block. Prefixing "" turns a null file name
     * into the text "null" rather than leaving a null in the URL array.
     */
    private void displayAds3(JSONArray array) {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
        mAds3List.clear();

        try {
            if (mDb != null) {
                mDb.delete(HomeAds3Bean.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            HomeAds3Bean homeAds3Bean = new HomeAds3Bean();
            homeAds3Bean.setTitle(jsonObject.getString("title"));
            homeAds3Bean.setFile_name(jsonObject.getString("file_name"));
            homeAds3Bean.setAd_type(jsonObject.getString("ad_type"));
            homeAds3Bean.setAd_value(jsonObject.getString("ad_value"));
            mAds3List.add(homeAds3Bean);
            try {
                if (mDb != null) {
                    mDb.save(homeAds3Bean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (mAds3List.size() > 0) {
            String[] img = new String[mAds3List.size()];
            for (int i = 0; i < mAds3List.size(); i++) {
                img[i] = "" + mAds3List.get(i).getFile_name();
            }
            adsHorizontalLv3.start(getActivity(), img, 4 * 1000, adspointLL3, R.drawable.point_blue,
                    R.drawable.point_white);
        }
    }

    /**
     * Section view for the hot brand grid; the parse and database paths show or hide it as a
     * whole.
     */
    private View home_hot_brand;

    /**
     * Tap callback from MyAds3Gallery. The position indexes mAds3List, and positions outside it
     * are ignored.
     */
    @Override
    public void onAds3ItemClick(int position) {
        if (mAds3List != null && mAds3List.size() > position) {
            String type = mAds3List.get(position).getAd_type() + "";
            String value = mAds3List.get(position).getAd_value() + "";
            String title = StringUtils.isEmptyInit(mAds3List.get(position).getTitle());
            onAdsClick(type, value, title);
        }
    }

    private HomeAds4Adapter ads4Adapter;

    private NoScrollGridView ads4GridView;

    /**
     * Replaces the fourth block's list and cached rows, then binds a new adapter, which also drops
     * any view state of the old one.
     */
    private void displayAds4(JSONArray array) {
        mAds4List.clear();

        try {
            if (mDb != null) {
                mDb.delete(HomeAds4Bean.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            HomeAds4Bean homeAds4Bean = new HomeAds4Bean();
            homeAds4Bean.setTitle(jsonObject.getString("title"));
            homeAds4Bean.setFile_name(jsonObject.getString("file_name"));
            homeAds4Bean.setAd_type(jsonObject.getString("ad_type"));
            homeAds4Bean.setAd_value(jsonObject.getString("ad_value"));
            mAds4List.add(homeAds4Bean);

            try {
                if (mDb != null) {
                    mDb.save(homeAds4Bean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        ads4Adapter = new HomeAds4Adapter(getActivity(), mAds4List);
        ads4GridView.setAdapter(ads4Adapter);

    }

    private HomeAds5Adapter ads5Adapter;

    private NonScrollListView adsVerticalListView5;

    /**
     * Same as displayAds4, for the vertical list of the fifth block.
     */
    private void displayAds5(JSONArray array) {
        mAds5List.clear();

        try {
            if (mDb != null) {
                mDb.delete(HomeAds5Bean.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            HomeAds5Bean homeAds5Bean = new HomeAds5Bean();
            homeAds5Bean.setTitle(jsonObject.getString("title"));
            homeAds5Bean.setFile_name(jsonObject.getString("file_name"));
            homeAds5Bean.setAd_type(jsonObject.getString("ad_type"));
            homeAds5Bean.setAd_value(jsonObject.getString("ad_value"));
            mAds5List.add(homeAds5Bean);

            try {
                if (mDb != null) {
                    mDb.save(homeAds5Bean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        ads5Adapter = new HomeAds5Adapter(getActivity(), mAds5List);
        adsVerticalListView5.setAdapter(ads5Adapter);
    }

    /**
     * 检查登录状态
     */
    private void checkLogin() {
        // Runs only for a logged-in user; the user id is appended directly to the CHECK_LOGIN
        // constant.
        if (UserInfo.getInstance().isLogin()) {
            String url = URLConstants.CHECK_LOGIN + UserInfo.getInstance().getUserId();
            mHttp.doGet(url, new CheckLoginCallBack());
        }
    }

    class CheckLoginCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
        }

        /**
         * Status 2 or 3 clears the stored login and opens the login screen with isFromDetail true.
         * Status 4 refreshes user info through UserInfoUtils and then calls checkLogin again,
         * which sends a new request. Any other status changes nothing.
         */
        @Override
        public void onSuccess(String json) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject jsonObj = JSON.parseObject(json);
            int status = jsonObj.getIntValue("status");
            Log.i("CheckLogin", "**status=" + status + "  userId=" + UserInfo.getInstance().getUserId());
            // 用户信息过期
            if (status == 2 || status == 3) {
                // 清除保存的用户信息
                UserInfoUtils.clearLoginInfo();
                // 跳转登陆界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromDetail", true);
                startActivity(intent);
            } else if (status == 4) {
                UserInfoUtils.getYwyUserInfo();
                checkLogin();
            }
        }

        @Override
        public void onFailure(Throwable error) {
        }
    }

    /**
     * Asks for the first page of up to 5 news items for the user, or for user "0" when logged out.
     * The query text is appended directly after the base constant.
     */
    private void getNewsInfoList() {
        String url = URLConstants.NEWS_INFO_LIST;
        url = url + "userId=" + (UserInfo.getInstance().isLogin() ? UserInfo.getInstance().getUserId() : "0")
                + "&limit=5&page=1&pageSize=5";
        mHttp.doGet(url, new GetNewsInfoListCallBack());
    }

    /**
     * Replaces mDataNewsList with a new list on every call. With status 1 and parsed items, it
     * makes sure one ticker thread is running. With status 1 but empty data, it sends one message
     * at once so the placeholder appears without waiting. Any other status also leaves the list
     * empty, so a running ticker switches to the placeholder on its next tick.
     */
    private void parseNewsList(String json) {
        mDataNewsList = new ArrayList<NewsInfoBean>();

        JSONObject jsonObject = JSON.parseObject(json);
        int status = jsonObject.getIntValue("status");
        if (status == 1) {
            llNewsLayout.setVisibility(VISIBLE);
            String datastr = jsonObject.getString("data");
            if (!StringUtils.isEmpty(datastr)) {
                if (!StringUtils.isJsonEmpty(datastr)) {
                    List<NewsInfoBean> newsList = JSON.parseArray(datastr, NewsInfoBean.class);
                    if (!StringUtils.isEmpty(newsList)) {
                        mDataNewsList.addAll(newsList);
                    }
                    // Only one ticker thread runs at a time. An existing one picks up the new list
                    // on its next tick, because the handler reads the field each time.
                    if (myThread == null || !myThread.isAlive()) {
                        isContinue = true;
                        myThread = new Thread() {
                            @Override
                            public void run() {
                                // The background thread only sleeps and posts; all view work
                                // happens in handleMessage. SystemClock.sleep does not stop when
                                // interrupted, so the loop ends after the current 4-second wait,
                                // once isContinue reads false.
                                while (isContinue) {
                                    SystemClock.sleep(4 * 1000);
                                    handler.sendEmptyMessage(0);
                                }
                            }

                        };
                        myThread.start();
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    private Thread myThread;
    private boolean isContinue;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, where the ticker's
     * view updates run. With 3 items, successive ticks show indexes 0, 1, 2, 0, and so on. Info
     * types 1 and 2 get a bracketed prefix, and the placeholder text is set only when switching
     * into the empty state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!StringUtils.isEmpty(mDataNewsList)) {
                        if (mHasNewsList) {
                            stvNews.setText("");
                        }
                        mHasNewsList = false;
                        int size = mDataNewsList.size();
                        NewsInfoBean infoBean = mDataNewsList.get(mNewsDisplayCount % size);
                        String txt = infoBean.getTitle();
                        if (infoBean.getInfoType() == 1) {
                            txt = "[资讯] " + txt;
                        } else if (infoBean.getInfoType() == 2) {
                            txt = "[公告] " + txt;
                        }
                        // Advances the scrolling text view before the new title and its bean are
                        // set, so the tag always matches the text on screen.
                        stvNews.next();
                        stvNews.setText(StringUtils.isEmptyInit(txt));
                        stvNews.setTag(infoBean);
                        mNewsDisplayCount++;
                    } else {
                        if (!mHasNewsList) {
                            stvNews.setText("暂无公告");
                        }
                        mHasNewsList = true;
                    }
                    break;
            }
        }
    };

    /**
     * Loan entry used by ad type "7". Logged-in users go to the loan explanation; others go to
     * login with fromType 1.
     */
    private void showLjlLoan() {
        Intent intent;
        if (UserInfo.getInstance().isLogin()) {
            intent = new Intent(getActivity(), LoanExplainActivity.class);
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("fromType", 1);
        }
        startActivity(intent);
    }

    /**
     * Opens the loan screen directly whenever the broadcast arrives, without the login check that
     * showLjlLoan makes.
     */
    class LjlIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent loanIntent = new Intent(getActivity(), LoanExplainActivity.class);
            startActivity(loanIntent);
        }
    }

    /**
     * Stops the news ticker when the view is torn down. Clearing isContinue ends the loop after
     * its current sleep, and the interrupt does not shorten SystemClock.sleep.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isContinue = false;
        if (myThread != null && myThread.isAlive()) {
            myThread.interrupt();
        }
    }

    /**
     * Callback for showing or hiding the host's footer. The guide-image click calls MainActivity's
     * method of the same name directly.
     */
    public interface FooterViewChangeListener {
        void setFooterViewVisible(boolean visible);
    }

}
