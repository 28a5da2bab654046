/*
 * Shows a paged list of goods filtered by category, brand, car series and keyword or VIN, and lets
 * the user change those filters. initData reads the launching intent into filter chips
 * (filterDatas) and into the query fields cateId, brandIds, carSeriesId, goodsName and vin.
 * initView wires the views and requests page 1. Every later filter change goes through setFilter
 * or filterItemClick, which rebuild the chips, recompute those fields and refetch page 1.
 * Responses reach getListSuccess through mHandler, and a car series is picked through two popups
 * that walk brand, car set, displacement and year requests before filling carFilterBean.
 */
package com.bridetra.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.bridetra.R;
import com.bridetra.activity.SearchActivity;
import com.bridetra.activity.base.BaseActivityNew;
import com.bridetra.activity.car.CartActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.adapter.list.CarModelListAdapter;
import com.bridetra.adapter.list.CarModelListAdapter2;
import com.bridetra.adapter.list.GoodsListAdapter;
import com.bridetra.adapter.recycleview.GoodFilterAdapter;
import com.bridetra.bean.CarModelBean;
import com.bridetra.bean.CarModelChildItemBean;
import com.bridetra.bean.CarModelChildItemBean2;
import com.bridetra.bean.GoodItem;
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.bean.querymaster.VinQueryCarBean;
import com.bridetra.interfaces.OnGoodFilterClickListener;
import com.bridetra.utils.BaseUtils;
import com.bridetra.utils.IntentUtils;
import com.bridetra.utils.ListUtils;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.PopupWindowUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.BadgeView;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.MyExpandableListView;
import com.bridetra.view.Titlebar;
import com.bridetra.view.catebrand.BrandSelectPopWindow;
import com.bridetra.view.catebrand.CateSelectPopupWindow;
import com.bridetra.view.mylistview.MyListView;
import com.bridetra.view.mylistview.MyListViewFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click listener for its own views and for the goods adapter, as the titlebar listener
 * (onCartIconClick), as the animator listener for the header slide, and as MyListView's refresh
 * and load-more listener. The inner popup and callback classes read and write this activity's
 * fields directly.
 */
public class GoodsListActivity extends BaseActivityNew implements View.OnClickListener, Titlebar.ITitleBarListener,
        Animator.AnimatorListener, MyListView.MyListViewListener {
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on REQUEST_SEARCH, so a
     * REQUEST_LOGIN result causes no refresh of this list.
     */
    private final int REQUEST_LOGIN = 1;
    private final int REQUEST_SEARCH = 2;

    private ImageView iv_back;

    private TextView mTvTitle;
    private TextView mTvModuleTitle;
    private RelativeLayout mRlSearchTitle;
    private RelativeLayout rl_top, ll_select, rl_select;
    private TextView tv_search_txt;
    private TextView tv_search_key;
    private RelativeLayout rl_list_empty;
    private FrameLayout mFlCart;
    public BadgeView mBadge;
    /**
     * When true at start, the category or brand chip is held back by initData and added in
     * getListSuccess with the name the server returns; it is then set back to false so later pages
     * do not add it again.
     */
    private boolean isFromAds = false; // 是否来自广告

    private ImageView mIvVoiceSearch; // 语音搜索
    private RelativeLayout mRlDropCate;
    private RelativeLayout mRlDropBand;
    private RelativeLayout mRlDropCar;
    private TextView mTvSelectedCate;
    private TextView mTvSelectedBand;
    private TextView mTvSelectedCar;
    private ImageView mIvSelectCate;
    private ImageView mIvSelectBrand;
    private ImageView mIvSelectCar;

    private boolean isFilterNull = false; // 条件是否为空？

    private MyListView mListView; // 上拉加载，下拉刷新
    private GoodsListAdapter mAdapter;

    private CateSelectPopupWindow mCatePopWindow;
    private BrandSelectPopWindow mBrandPopWindow;

    private SearchKeyPopWindow mKeyPopWindow;

    // ------------------车型-----------------//
    private LinearLayout ll_car_popwindow;
    private TextView fl_car_key;
    private LinearLayout ll_car_keys;
    private MyExpandableListView mCarListView;

    /**
     * Sorted first letters of the car brands; index i here is also row i of the letter bar built
     * by initCarKeysView and entry i of mCarKeyPos.
     */
    private List<String> mCarKeys;
    /**
     * Position in mCarDatas of each letter header, in mCarKeys order, as if no brand were
     * expanded; resetKeyPos uses it as the base for the shifted positions.
     */
    private List<Integer> mCarKeyPos;
    /**
     * Flat group list for the first car popup: each String is a letter header and the CarModelBean
     * entries after it are that letter's brands, e.g. ["A", brand, brand, "B", brand].
     */
    private List<Object> mCarDatas;
    /**
     * Car sets of the brand currently expanded; this list object is handed to CarModelListAdapter,
     * so it is cleared and refilled in place rather than replaced.
     */
    private List<String> mCarModels;

    /**
     * Letter to its unshifted header position, filled once by findCarKeyInList; resetKeyPos starts
     * from these values each time.
     */
    private HashMap<String, Integer> mCarSelector;
    /**
     * Letter to its header position after the rows of the expanded brand are added; the letter bar
     * scrolls the list to this value.
     */
    private HashMap<String, Integer> mCarSelectorBackup;
    /**
     * Shifted header position to letter, rebuilt by resetKeyPos; the scroll listener looks up the
     * first visible row here to update fl_car_key.
     */
    private HashMap<Integer, String> mCarPosSelector;
    /**
     * Shifted header positions in letter order, parallel to mCarKeyPos; the scroll listener steps
     * back through it when the list scrolls toward the top.
     */
    private List<Integer> mCarKeyPosBackup;

    private CarModelListAdapter mCarAdapter;
    private int mCarKeyItemHeight; // 字母索引每一项的高度
    private int mCarLastKeyPos; // 滑动到的最后字母的下标
    private boolean isCarTouchScrolling; // 手指是否在首字母上滑动
    private CarSelectPopWindow mPopCarSelect;
    private RelativeLayout rl_root_layout;

    private String carSelectUrl = "";
    /**
     * Group position of the brand last opened in the first car popup, -1 before any click;
     * clicking that same group again toggles it locally instead of requesting its car sets.
     */
    private int mCurrentItemPos = -1;
    private boolean mIsGroupOpen = false;
    private int mLastItemPos = -1;
    /**
     * Number of child rows shown under the expanded brand, 0 when collapsed; passed to resetKeyPos
     * so headers below the brand move by this amount.
     */
    private int mChildCount;
    /**
     * Set when a car set row is clicked and cleared by GetCarSetCallBack, so further child clicks
     * are ignored while the step 2 request runs.
     */
    private boolean isJumping = false;


    /**
     * Brand title and car set chosen in the first popup; they form the title of the second popup
     * and the start of the chosen car's chip name.
     */
    private String carModelName1 = "", carModelName2 = "";
    /**
     * Step 2 URL of the last clicked car set; GetCarSetCallBack derives the step 3 URL from it.
     */
    private String mChildUrl = "";

    // ---------------车型2----------------//
    public LinearLayout ll_car_model2_pwindow;
    /**
     * Group rows of the second car popup, one per displacement, built by initCarValue2 from
     * carChildDatas2.
     */
    private List<CarModelChildItemBean> mCarChildDatas;
    private ExpandableListView mCarListView2;
    /**
     * Step 3 URL ending in "&emssion="; a group click appends the displacement to it to request
     * that displacement's years.
     */
    private String mCarUrl2 = "";
    private CarModelListAdapter2 mCarAdapter2;
    /**
     * Currently expanded displacement group in the second popup; together with mCarLastItemPos2 it
     * is -1 before any click.
     */
    private int mCarCurrentItemPos2 = -1;
    private int mCarLastItemPos2 = -1;
    private boolean mCarIsGroupOpen2 = false;
    private CarSelectPopWindow2 mPopCarSelect2;
    private List<String> mCarDatasTemp2;
    /**
     * Year rows, each with its car id, for the expanded displacement; filled in place by
     * GetCarDataCallBack2 because the adapter holds this list.
     */
    private List<CarModelChildItemBean2> mCarChildDatas2;
    private String carModelName3 = "", carModelName4 = "";
    private String mChildUrl2 = "";
    /**
     * Displacements returned for the chosen car set; it must be set before CarSelectPopWindow2 is
     * built, since initCarValue2 reads it in the constructor.
     */
    private ArrayList<String> carChildDatas2;
    private String carSearchUrl2;

    // -------------车型 END

    private RecyclerView recyclerview_select;
    private GoodFilterAdapter mFilterAdapter;
    private List<GoodListFilterBean> filterDatas; // 筛选的数据集合
    /**
     * Scratch copy of filterDatas that setFilter reads while it rebuilds the real list.
     */
    private List<GoodListFilterBean> tempFilterDatas;
    private RelativeLayout rl_filtrate;
    /**
     * These four beans outlive the popups; the category and brand popups are given cateFilterBean
     * and brandFilterBean, and while a bean has a non-empty id setFilter prefers it over an older
     * chip of the same type.
     */
    private GoodListFilterBean carFilterBean; // 车型的筛选条件数据实体类
    private GoodListFilterBean cateFilterBean; // 分类的筛选条件数据实体类
    private GoodListFilterBean brandFilterBean; // 品牌的筛选条件数据实体类
    private GoodListFilterBean otherFilterBean; // 其他的筛选条件数据实体类

    private CustomDialog mLoadingDailog;

    private List<GoodItem> mDatas;

    /**
     * mCurrentPage starts at 1 and is reset to 1 on every filter change or refresh; mTotalPage
     * holds the server's total_page, with 0 stored as 1.
     */
    private int mTotalPage = 0, mCurrentPage = 1;
    private boolean fromCategory = false;
    private boolean fromHomeSearch = false;
    /**
     * Values of the "from" and "name" extras; filterFrom is read again by the item click and
     * getListSuccess to decide which extra fields apply.
     */
    private String filterFrom, filterName;

    private String mSearchUrl = "";// 从“首页”搜索过来的，搜索链接

    /**
     * Query values sent by getGoodList; setFilter and filterItemClick recompute them from
     * filterDatas, so they always match the chips on screen after a change.
     */
    private String cateId = "", brandIds = "", carSeriesId = "", goodsName = "";
    private String filterId;
    // ---VIN码搜索------
    private String vin = "";
    private boolean isVinSearch = false;
    /**
     * True only until the first VIN search response is handled; getListSuccess then adds the
     * "other" chip with the returned car model name and clears it.
     */
    private boolean isInitVinSearch;
    private String mVinResult; // 扫描的Vin码
    /**
     * car_info_id from the last VIN search response, sent to the detail screen while isVinSearch
     * is set.
     */
    private int mCarInfoId;

    private MyOnTouchListener myOnTouchListener;

    // --------更多(首页)-----------
    private boolean mIsHomeMore;
    private int mGoodsType;// 商品类型（用于首页更多）
    private String mTitle;// 标题

    // ----------所属车系--------------
    private String mCateCode;// 商品类别编码--筛选分类
    private VinQueryCarBean mVinQueryCarBean;
    // 标识进入商品列表的入口 1:VIN码查询码查询结果，2：年款查询结果
    private int mQueryMasterSearchType;
    // VIN码
    private String mQueryVin;
    // 用于判断是否显示添加购物车
    private int mHideAddCar = 0;
    // 用于判断是否扫描二维码返回
    private boolean mIsFromVinScan;

    /**
     * Created with the activity, so it runs on the main thread. Message 2 carries the raw goods
     * list response to getListSuccess; message 999 ends paging by sending 0 and 1 to the list's
     * cHandler, disabling pull-to-load and setting footer state 4.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    getListSuccess(msg);
                    break;

                case 999:
                    mListView.cHandler.sendEmptyMessage(0);
                    mListView.cHandler.sendEmptyMessage(1);
                    mListView.setPullLoadEnable(false);
                    changeFooterViewState(4);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mHttp exists before initData because initData may already request the cart count;
        // initData must run before initView, which reads the flags and chips it sets and then
        // sends the first page request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_list);
        mHttp = new MyHttpUtils(this);
        initData(getIntent());
        initView();
        initListener();
    }

    /**
     * Also called by onActivityResult with the search result intent; it assigns new mDatas and
     * filterDatas lists each time, so initView has to rebuild the adapters afterwards.
     */
    private void initData(Intent fromNotice) {

        mIsHomeMore = fromNotice.getBooleanExtra("isHomeMore", false);
        if (mIsHomeMore) {
            mGoodsType = fromNotice.getIntExtra("goodsType", 0);
            mTitle = fromNotice.getStringExtra("title");
        }
        isVinSearch = fromNotice.getBooleanExtra("vinSearch", false);
        mIsFromVinScan = fromNotice.getBooleanExtra("fromVinScan", false);
        // isInitVinSearch marks that the first VIN response still has to add its chip.
        if (isVinSearch) {
            isInitVinSearch = true;

        } else {
            isInitVinSearch = false;
        }
        mDatas = new ArrayList<GoodItem>();
        filterDatas = new ArrayList<>();
        tempFilterDatas = new ArrayList<>();
        mCurrentPage = 1; // 当前页

        filterName = fromNotice.getStringExtra("name");
        filterFrom = fromNotice.getStringExtra("from");
        filterId = fromNotice.getStringExtra("cate_id"); // 分类或察看品牌ID
        goodsName = fromNotice.getStringExtra("goodsName"); // 搜索的商品名称,关键字搜索
        vin = fromNotice.getStringExtra("vin"); // 搜索的商品名称，VIN码搜索

        // A missing vin extra becomes empty so getGoodList does not send the text null and the
        // isEmpty checks below see an empty value.
        if (vin == null) { // 用于VIN搜索
            vin = "";
        }
        // ------------------从广告或促销过来的，要默认显示筛选条件----------------
        isFromAds = fromNotice.getBooleanExtra("isFromAds", false);
        // Chooses the starting chips from the "from" extra; for category and brand the chip is
        // deferred while isFromAds is set, so its name can come from the response.
        if ("category".equals(filterFrom)) { // 从分类过来
            if (!isFromAds) {
                setInitFilter("cate_id", filterId, filterName); // 筛选分类

            }
            cateId = filterId;
        } else if ("brand".equals(filterFrom)) { // 从品牌过来
            if (!isFromAds) {
                setInitFilter("brandIds", filterId, filterName); // 筛选品牌
            }
            brandIds = filterId;
        } else if ("car".equals(filterFrom)) { // 从车型过来
            setInitFilter("carSeriesId", filterId, filterName);
            carSeriesId = filterId;
        } else if ("brandAndCate".equals(filterFrom)) {
            cateId = fromNotice.getStringExtra("cate_id");
            brandIds = fromNotice.getStringExtra("brand_id");
            String cateName = fromNotice.getStringExtra("cate_name");
            String brandName = fromNotice.getStringExtra("brand_name");
            if (!isFromAds) {
                setInitFilter("cate_id", cateId, cateName); // 筛选分类
                setInitFilter("brandIds", brandIds, brandName); // 筛选品牌
            }
        } else if ("carAndCate".equals(filterFrom)) {
            cateId = fromNotice.getStringExtra("cate_id");
            carSeriesId = fromNotice.getStringExtra("carSeriesId");
            String cateName = fromNotice.getStringExtra("cate_name");
            String carSeriesName = fromNotice.getStringExtra("carSeriesName");
            setInitFilter("cate_id", cateId, cateName); // 筛选分类
            setInitFilter("carSeriesId", carSeriesId, StringUtils.isEmptyInit(carSeriesName)); // 筛选车型
        } else if ("carAndBrand".equals(filterFrom)) {
            brandIds = fromNotice.getStringExtra("brand_id");
            String brandName = fromNotice.getStringExtra("brand_name");

            carSeriesId = fromNotice.getStringExtra("carSeriesId");
            String carSeriesName = fromNotice.getStringExtra("carSeriesName");
            setInitFilter("brandIds", brandIds, brandName);
            setInitFilter("carSeriesId", carSeriesId, StringUtils.isEmptyInit(carSeriesName)); // 筛选车型
        } else if ("".equals(filterFrom) && "".equals(filterId)) { // 首页搜索过来
            cateId = fromNotice.getStringExtra("cateId");
            String cateName = fromNotice.getStringExtra("cateName");
            brandIds = fromNotice.getStringExtra("brandId");
            String brandName = fromNotice.getStringExtra("brandName");
            carSeriesId = fromNotice.getStringExtra("carSeriesId");
            String carSeriesName = fromNotice.getStringExtra("carSeriesName");
            if (!StringUtils.isEmpty(cateId)) {
                setInitFilter("cate_id", cateId, StringUtils.isEmptyInit(cateName)); // 筛选分类
            }
            if (!StringUtils.isEmpty(brandIds)) {

                setInitFilter("brandIds", brandIds, StringUtils.isEmptyInit(brandName)); // 筛选品牌
            }
            if (!StringUtils.isEmpty(carSeriesId)) {
                setInitFilter("carSeriesId", carSeriesId, StringUtils.isEmptyInit(carSeriesName)); // 筛选车型
            }

            // An "other" chip is added only when exactly one of goodsName and vin is non-empty;
            // e.g. goodsName "brake pad" with vin "" adds it, while both filled or both empty add
            // nothing.
            if (isVinSearch == false) { // 不是VIN码搜索时，才有关键字搜索
                if (!StringUtils.isEmpty(goodsName) && StringUtils.isEmpty(vin)) {// vin是VIN码号输入框中输入的内容
                    setInitFilter("other", filterId, filterName); // 筛选其他
                } else if (StringUtils.isEmpty(goodsName) && !StringUtils.isEmpty(vin)) {
                    setInitFilter("other", filterId, filterName); // 筛选其他
                }
            }

        }
        // --------------------------------------
        mQueryMasterSearchType = fromNotice.getIntExtra("queryMasterSearchType", 0);
        // Types 1 and 2 carry the car found by a VIN or model-year query; getGoodList changes its
        // parameters on this type.
        if (mQueryMasterSearchType == 1 || mQueryMasterSearchType == 2) {
            // VIN码查询码查询结果
            mVinQueryCarBean = (VinQueryCarBean) fromNotice.getSerializableExtra("vinQueryCarBean");
            mCateCode = fromNotice.getStringExtra("cateCode");
            if (mQueryMasterSearchType == 1) {
                mQueryVin = fromNotice.getStringExtra("queryVin");
            }
        }

        // One callback instance is reused for every page request.
        mGetListCallBack = new GetGoodListCallBack();
        // ------获取购物车的数量--------
        if (UserInfo.getInstance().isLogin()) {
            // Asked only when logged in, since the URL ends with the user id; GetCarAmoutCallBack
            // shows the result as a badge.
            mHttp.doGet(URLConstants.CAR_AMOUNT + UserInfo.getInstance().getUserId(), new GetCarAmoutCallBack()); // 获取购物车商品数量
        }
        // --------------------------
        mHideAddCar = fromNotice.getIntExtra("hideAddCar",0);
    }

    /**
     * Appends a chip to filterDatas without checking for one of the same type. On the first
     * initData the filter adapter does not exist yet, so only later calls notify it.
     */
    private void setInitFilter(String filter, String id, String name) {
        GoodListFilterBean filterBean = new GoodListFilterBean();
        filterBean.setFilter(filter);
        filterBean.setFilterId(id);
        filterBean.setFilterName(name);
        filterDatas.add(filterBean);
        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged(); // 添加后刷新适配器
        }

    }

    /**
     * Called each time a CarSelectPopWindow is built, so every opening starts with empty letter
     * indexes before GetCarDatasCallBack fills them. The lists given to CarModelListAdapter are
     * afterwards only cleared and refilled, never reassigned, so the adapter keeps seeing them.
     */
    private void initCarValue() {
        mCarKeys = new ArrayList<String>();
        mCarKeyPos = new ArrayList<Integer>();
        mCarKeyPosBackup = new ArrayList<Integer>();
        mCarSelectorBackup = new HashMap<String, Integer>();
        mCarPosSelector = new HashMap<Integer, String>();

        mCarDatas = new ArrayList<Object>();
        mCarModels = new ArrayList<String>();
        mCarAdapter = new CarModelListAdapter(this, mCarDatas, mCarModels);
        mCarSelector = new HashMap<String, Integer>();
    }

    /**
     * Called from the CarSelectPopWindow2 constructor; it relies on GetCarSetCallBack having set
     * mChildUrl2 and carChildDatas2 just before opening it.
     */
    private void initCarValue2() {
        mCarDatasTemp2 = new ArrayList<String>();
        mCarChildDatas = new ArrayList<CarModelChildItemBean>();
        mCarChildDatas2 = new ArrayList<CarModelChildItemBean2>();

        mCarUrl2 = mChildUrl2;
        mCarDatasTemp2 = carChildDatas2;

        mCarChildDatas.clear();
        // Each displacement becomes one collapsed group.
        for (int i = 0; i < mCarDatasTemp2.size(); i++) {
            CarModelChildItemBean bean = new CarModelChildItemBean();
            bean.setDisplacement(mCarDatasTemp2.get(i));
            bean.setExpend(false);
            mCarChildDatas.add(bean);
        }

        mCarAdapter2 = new CarModelListAdapter2(this, mCarChildDatas, mCarChildDatas2);
    }

    private GetGoodListCallBack mGetListCallBack;

    /**
     * Builds the query by plain concatenation in a fixed order and sends it with the shared
     * mGetListCallBack. Example: logged out, type 0, cateId "12", empty brand and series, vin "",
     * pageSize 10 and page 2 give GOOD_LIST_URL +
     * "?cateId=12&brandIds=&carSeriesId=&goodsName=…&pageSize=10&currentPageNo=2&vin=&cateCode=…".
     */
    private void getGoodList(String cateId, String brandId, String carSeriesId, String goodsName_or_vin, String VIN, int pageSize, int currentPage) {
        String url = URLConstants.GOOD_LIST_URL;
        // VIN and model-year lists name the category parameter goodsCate, every other list uses
        // cateId; userId is added only when logged in.
        if (mQueryMasterSearchType == 1 || mQueryMasterSearchType == 2) {
            // VIN码查询码查询结果、年款查询
            if (UserInfo.getInstance().isLogin()) {
                url = url + "?userId=" + UserInfo.getInstance().getUserId() + "&goodsCate=" + cateId;
            } else {
                url = url + "?goodsCate=" + cateId;
            }

        } else
            // 其他查询结果
            if (UserInfo.getInstance().isLogin()) {
                url = url + "?userId=" + UserInfo.getInstance().getUserId() + "&cateId=" + cateId;
            } else {
                url = url + "?cateId=" + cateId;
            }

        url += "&brandIds=" + brandId + "&carSeriesId=" + carSeriesId + "&goodsName=" + StringUtils.isEmptyInit(goodsName_or_vin) + "&pageSize=" + pageSize + "&currentPageNo="
                + currentPage;
        // Type 1 sends the VIN from the query screen instead of the vin argument.
        if (mQueryMasterSearchType == 1) {
            //VIN码
            url = url + "&vin=" + StringUtils.isEmptyInit(mQueryVin);
        } else {
            url = url + "&vin=" + VIN;
        }
        // Home "more" lists add their goodsType only when it is positive.
        if (mIsHomeMore && mGoodsType > 0)
            url = url + "&goodsType=" + mGoodsType;
        // Model, emission and car ids are sent only for types 1 and 2, the year only for type 2,
        // while carBrandId goes out whenever the bean is present. Removing the car chip sets the
        // bean to null and so drops all of them.
        if (mVinQueryCarBean != null) {
            // 主要是判断是否为VIN码查询结果、年款查询结果
            if (mQueryMasterSearchType == 1 || mQueryMasterSearchType == 2) {
                url = url + "&carModel=" + StringUtils.isEmptyInit(mVinQueryCarBean.getCarModel()) + "&emssion="
                        + StringUtils.isEmptyInit(mVinQueryCarBean.getEmssion()) + "&carIds="
                        + StringUtils.isEmptyInit(mVinQueryCarBean.getCarIds());
            }
            if (mQueryMasterSearchType == 2) {
                url = url + "&year=" + mVinQueryCarBean.getCarYear();
            }

            url = url + "&carBrandId=" + StringUtils.isEmptyInit(mVinQueryCarBean.getBrandId());
        }
        // Any chip at all triggers this parameter on these lists, not only a keyword chip.
        if ((mQueryMasterSearchType == 1 || mQueryMasterSearchType == 2) && !ListUtils.isListEmpty(filterDatas)) {
            // 在VIN码查询的商品列表进行二次关键字搜索时，需要传goodsType:5参数
            url += "&goodsType=5";
        }
        url += "&cateCode=" + StringUtils.isEmptyInit(mCateCode);

        Log.i("Vin", url);
        // 发送申请
        mHttp.doGet(url, mGetListCallBack);
    }

    // 设置购物车的数值
    public void setCartQuantity(int quantity) {
        // A quantity of 0 still sets the text but leaves the badge hidden.
        mBadge = new BadgeView(mContext, mFlCart);
        mBadge.setTextSize(9);
        if (mBadge != null) {
            mBadge.setText(String.valueOf(quantity));
            if (quantity != 0)
                mBadge.show();
        }
    }

    /**
     * Header block that dispathTouchEvent slides up and down; its height is the slide distance.
     */
    private View mLayout;

    /**
     * Binds views, applies the layout mode chosen by initData (home "more" title, hidden cart when
     * hideAddCar is 1), shows the starting chips in the dropdown labels and finally requests page
     * 1. onActivityResult calls it again, which builds both adapters anew on the new lists.
     */
    private void initView() {
        mLayout = findViewById(R.id.layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvModuleTitle = (TextView) findViewById(R.id.tv_module_title);
        mRlSearchTitle = (RelativeLayout) findViewById(R.id.rl_search_title);

        // Home "more" lists show a plain module title instead of the search bar and hide the
        // filter bar below.
        if (mIsHomeMore) {
            mRlSearchTitle.setVisibility(View.GONE);
            mTvModuleTitle.setVisibility(View.VISIBLE);
            mTvModuleTitle.setText(StringUtils.isEmptyInit(mTitle));
        } else {
            mTvModuleTitle.setVisibility(View.GONE);
            mRlSearchTitle.setVisibility(View.VISIBLE);
        }
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_select = (RelativeLayout) findViewById(R.id.rl_select);
        if (mIsHomeMore) {
            ll_select.setVisibility(View.GONE);
        }
        tv_search_txt = (TextView) findViewById(R.id.tv_search_txt);
        mFlCart = (FrameLayout) findViewById(R.id.fl_cart_layout);
        tv_search_txt.setOnClickListener(this);
        rl_select = (RelativeLayout) findViewById(R.id.rl_select);
        mFlCart.setOnClickListener(this);
        // --------------------
        mIvVoiceSearch = (ImageView) findViewById(R.id.iv_voice_search);
        mIvVoiceSearch.setOnClickListener(this);
        // ----------------------
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        // ----------------------------------
        rl_root_layout = (RelativeLayout) findViewById(R.id.rl_goods_list_layout);
        recyclerview_select = (RecyclerView) findViewById(R.id.recyclerview_select);

        rl_list_empty = (RelativeLayout) findViewById(R.id.rl_list_empty);
        tv_search_key = (TextView) findViewById(R.id.tv_search_key);
        tv_search_key.setOnClickListener(this);
        if (isVinSearch) {
            tv_search_key.setText("VIN");
        } else {
            tv_search_key.setText("关键字");
        }
        //-------------------
        if (mHideAddCar == 1){
            // hideAddCar 1 hides the cart and the search bar and shows a fixed title; the same
            // value is passed on to the detail screen when an item is opened.
            mFlCart.setVisibility(View.GONE);
            mRlSearchTitle.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("商品列表");
        }
        // ----------------------------------
        LinearLayoutManager m = new LinearLayoutManager(this);
        // The chip row scrolls sideways; tapping a chip removes it through filterItemClick.
        m.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_select.setLayoutManager(m);
        mFilterAdapter = new GoodFilterAdapter(this, filterDatas);
        recyclerview_select.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener(new OnGoodFilterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                filterItemClick(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // ---------------------------------
        rl_filtrate = (RelativeLayout) findViewById(R.id.rl_filtrate);
        rl_filtrate.setOnClickListener(this);
        // ---------------------------------
        mListView = (MyListView) findViewById(R.id.listView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setMyListViewListenerAndDownloadID(this, 0);

        mAdapter = new GoodsListAdapter(this, mDatas);
        mAdapter.setMyOnClickListener(this);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        // Footer states come from MyListViewFooter; this class uses 1 while a later page loads, -1
        // on page 1 or when more pages may follow, and 4 once no further page will be loaded.
        changeFooterViewState(1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Row positions from MyListView run one ahead of mDatas indexes, so position 1
                // opens the first goods item. Car-sourced lists pass the series id as car_info_id,
                // and a VIN search overwrites it with mCarInfoId when both apply.
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                if ("car".equals(filterFrom)) {
                    intent.putExtra("car_info_id", filterId);
                }
                if (isVinSearch) { // VIN码搜索
                    intent.putExtra("car_info_id", mCarInfoId + "");
                }
                intent.putExtra("goods_id", mDatas.get(position - 1).getGoods_id());
                intent.putExtra("hideAddCar", mHideAddCar);
                startActivity(intent);
            }

        });

        // ------------选择框-----------
        mRlDropCate = (RelativeLayout) findViewById(R.id.rl_drop_category);
        mRlDropBand = (RelativeLayout) findViewById(R.id.rl_drop_band);
        mRlDropCar = (RelativeLayout) findViewById(R.id.rl_drop_car);

        mTvSelectedCate = (TextView) findViewById(R.id.tv_select_cate);
        mTvSelectedBand = (TextView) findViewById(R.id.tv_select_band);
        mTvSelectedCar = (TextView) findViewById(R.id.tv_select_car);

        mIvSelectCate = (ImageView) findViewById(R.id.iv_category);
        mIvSelectBrand = (ImageView) findViewById(R.id.iv_brand);
        mIvSelectCar = (ImageView) findViewById(R.id.iv_car);

        mRlDropCate.setOnClickListener(this);
        mRlDropBand.setOnClickListener(this);
        mRlDropCar.setOnClickListener(this);
        // Each dropdown label turns gray_33 while it shows its own placeholder word and
        // main_rb_text_press once it shows a chosen value; the watchers fire on every setText,
        // including the resets to placeholders.
        mTvSelectedCate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) { // 这里监听输入内容变化
                fiterSelectedColor("分类", s.toString(), mTvSelectedCate, mIvSelectCate);
            }
        });

        mTvSelectedBand.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) { // 这里监听输入内容变化
                fiterSelectedColor("品牌", s.toString(), mTvSelectedBand, mIvSelectBrand);
            }
        });

        mTvSelectedCar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) { // 这里监听输入内容变化
                fiterSelectedColor("车型", s.toString(), mTvSelectedCar, mIvSelectCar);
            }
        });

        // ---------筛选条件实体类
        carFilterBean = new GoodListFilterBean();
        cateFilterBean = new GoodListFilterBean();
        brandFilterBean = new GoodListFilterBean();
        otherFilterBean = new GoodListFilterBean();

        // Shows the names of the chips from initData in the dropdown labels; the ids were already
        // placed in cateId, brandIds and carSeriesId by initData.
        for (int i = 0; i < filterDatas.size(); i++) {
            GoodListFilterBean filterBean = filterDatas.get(i);
            if ("cate_id".equals(filterBean.getFilter())) {
                showCategoryFilter(filterBean); // 显示（分类）预筛选条件的数据
            } else if ("carSeriesId".equals(filterBean.getFilter())) {
                showCarFilter(filterBean); // 显示（车型）预筛选条件的数据
            } else if ("brandIds".equals(filterBean.getFilter())) {
                showBrandFilter(filterBean); // 显示（品牌）预筛选条件的数据

            }
        }

        // First page request, built from the ids initData set, since filterDatas has not been
        // through setFilter yet.
        getGoodList(StringUtils.isEmptyInit(cateId), StringUtils.isEmptyInit(brandIds), StringUtils.isEmptyInit(carSeriesId), goodsName, vin, 10, mCurrentPage);
    }

    // 点击筛选条件上的 “X”
    private void filterItemClick(int position) {
        // Ignores a position past the end of the list. The persistent bean is emptied because
        // setFilter may have put that same object into filterDatas and would otherwise add it back
        // on the next rebuild.
        if (filterDatas != null && filterDatas.size() > position) {
            String filterType = filterDatas.get(position).getFilter();
            if ("cate_id".equals(filterType)) {
                setFilterEmpty(cateFilterBean); // 清空筛选的（分类）条件数据

            } else if ("carSeriesId".equals(filterType)) { // 如果是车型
                setFilterEmpty(carFilterBean); // 清空筛选的(车型)条件数据
                // Removing the car chip on a VIN or model-year list also drops the query car, so
                // getGoodList stops sending its model, emission, year and brand.
                if (mQueryMasterSearchType == 1 || mQueryMasterSearchType == 2) {
                    // 如果是VIN码查询列表、年款查询
                    mVinQueryCarBean = null;
                }
            } else if ("brandIds".equals(filterType)) {
                setFilterEmpty(brandFilterBean); // 清空筛选的(品牌)条件数据
            } else if ("other".equals(filterType)) {
                // Removing the keyword or VIN chip also empties vin, so the next request no longer
                // sends it.
                vin = "";
                setFilterEmpty(otherFilterBean); // 清空筛选的其他条件数据

            }
            // ----------------
            filterDatas.remove(position);
            mFilterAdapter.notifyItemRemoved(position);
        }
        // All ids and labels are reset and then rebuilt from the chips that remain, so the query
        // always matches what is on screen.
        mCurrentPage = 1;// 重新定义当前页数为1
        cateId = "";
        brandIds = "";
        carSeriesId = "";
        goodsName = "";
        mTvSelectedCate.setText("分类");
        mTvSelectedCar.setText("车型");
        mTvSelectedBand.setText("品牌");

        for (int i = 0; i < filterDatas.size(); i++) {
            GoodListFilterBean filterBean = filterDatas.get(i);
            if ("cate_id".equals(filterBean.getFilter())) {
                cateId = filterBean.getFilterId();
                showCategoryFilter(filterBean); // 显示分类预筛选条件的数据

            } else if ("carSeriesId".equals(filterBean.getFilter())) {
                carSeriesId = filterBean.getFilterId();
                showCarFilter(filterBean); // 显示车型预筛选条件的数据

            } else if ("brandIds".equals(filterBean.getFilter())) {
                brandIds = filterBean.getFilterId();
                showBrandFilter(filterBean); // 显示品牌条件的数据

            } else if ("other".equals(filterBean.getFilter())) {
                // On a VIN search the chip text is a car name, not a keyword, so it is not sent as
                // goodsName.
                if (isVinSearch) {
                    goodsName = "";
                } else {
                    goodsName = filterBean.getFilterName();
                }
            }
        }
        // With no chips the filter row is hidden and the list moves up, unless the header is slid
        // away (isUp), in which case the margin is left alone. Example with rl_top 150 px, ll_sort
        // 120 px and 2 dp being 6 px: no chips gives 150 + 120 + 6 = 276, chips give 150 + 240 + 6
        // = 396.
        if (StringUtils.isEmpty(filterDatas)) {
            rl_select.setVisibility(View.GONE);
            if (!isUp)
                setMarginTop(rl_top.getHeight() + ll_sort.getHeight() + BaseUtils.dp2px(this, 2));
        } else {
            rl_select.setVisibility(View.VISIBLE);
            // ll_sort's height is counted a second time to leave room for the visible chip row
            // rl_select.
            setMarginTop(rl_top.getHeight() + ll_sort.getHeight() * 2 + BaseUtils.dp2px(this, 2));
        }

        getGoodList(StringUtils.isEmptyInit(cateId), StringUtils.isEmptyInit(brandIds), StringUtils.isEmptyInit(carSeriesId), goodsName, vin, 10, mCurrentPage);

    }

    // 显示品牌筛选条件的数据
    private void showBrandFilter(GoodListFilterBean filterBean) {
        if (!StringUtils.isEmpty(filterBean.getFilterName())) {
            mTvSelectedBand.setText(filterBean.getFilterName());
        } else {
            mTvSelectedBand.setText("品牌");
        }
    }

    // 显示车型筛选条件的数据
    private void showCarFilter(GoodListFilterBean filterBean) {
        if (!StringUtils.isEmpty(filterBean.getFilterName())) {
            mTvSelectedCar.setText(filterBean.getFilterName());
        } else {
            mTvSelectedCar.setText("车型");
        }
    }

    // 显示分类筛选条件的数据

    private void showCategoryFilter(GoodListFilterBean filterBean) {

    }

    /**
     * Colours the label gray_33 when its text equals the placeholder str and main_rb_text_press
     * otherwise.
     */
    private void fiterSelectedColor(String str, String str2, TextView mTvSelectedCate2, ImageView mIvSelectCate) {
        if (str.equals(str2)) {
            mTvSelectedCate2.setTextColor(getResources().getColor(R.color.gray_33));
        } else {
            mTvSelectedCate2.setTextColor(getResources().getColor(R.color.main_rb_text_press));
        }
    }

    // 查看后，清空筛选条件数据
    private void setFilterEmpty(GoodListFilterBean filterBean) {
        // Empties the bean in place rather than replacing it, because filterDatas and the popups
        // may hold this same object.
        filterBean.setFilter("");
        filterBean.setFilterId("");
        filterBean.setFilterName("");
    }

    // 选择分类、品牌、车型或输入名称搜索后，刷新适配器
    private void setFilter() {
        // Rebuilds filterDatas in a fixed order: category, car, brand, then the keyword or VIN
        // chip. For each of the first three, the persistent bean wins when its id is non-empty,
        // otherwise the earlier chip of that type is kept; e.g. after entering from a brand link,
        // choosing a category yields [cateFilterBean, old brand chip]. It then recomputes the
        // query ids, adjusts the list margin and requests page 1.
        tempFilterDatas.clear();
        tempFilterDatas.addAll(filterDatas);

        GoodListFilterBean carBean = new GoodListFilterBean(); // 车型
        GoodListFilterBean cateBean = new GoodListFilterBean(); // 分类
        GoodListFilterBean brandBean = new GoodListFilterBean(); // 品牌
        GoodListFilterBean otherBean = new GoodListFilterBean(); // 商品名称、VIN

        // Cleared only after the snapshot is taken; if several old chips share a type, the last of
        // them is the one kept.
        filterDatas.clear();
        // ----------------------
        for (int i = 0; i < tempFilterDatas.size(); i++) {
            GoodListFilterBean tempFilterBean = tempFilterDatas.get(i);
            if ("cate_id".equals(tempFilterBean.getFilter())) {
                cateBean = tempFilterBean;

            } else if ("carSeriesId".equals(tempFilterBean.getFilter())) {
                carBean = tempFilterBean;

            } else if ("brandIds".equals(tempFilterBean.getFilter())) {
                brandBean = tempFilterBean;

            } else if ("other".equals(tempFilterBean.getFilter())) {
                otherBean = tempFilterBean;
            }
        }
        // --------------------------------
        if (!StringUtils.isEmpty(cateFilterBean.getFilterId())) {
            filterDatas.add(cateFilterBean); // 选择过分类，保存上一次的数据实体类
        } else if (StringUtils.isEmpty(cateFilterBean.getFilterId()) && !StringUtils.isEmpty(cateBean.getFilterId())) {
            // 首次进入商品列表时，拿上一次的分类数据实体类
            filterDatas.add(cateBean);
        }

        if (!StringUtils.isEmpty(carFilterBean.getFilterId())) {
            filterDatas.add(carFilterBean);
        } else if (StringUtils.isEmpty(carFilterBean.getFilterId()) && !StringUtils.isEmpty(carBean.getFilterId())) {
            filterDatas.add(carBean);
        }
        // ---
        if (!StringUtils.isEmpty(brandFilterBean.getFilterId())) {
            filterDatas.add(brandFilterBean);
        } else if (StringUtils.isEmpty(brandFilterBean.getFilterId()) && !StringUtils.isEmpty(brandBean.getFilterId())) {
            filterDatas.add(brandBean);
        }

        // The keyword or VIN chip has no persistent bean and survives only while it still has a
        // name.
        if (!StringUtils.isEmpty(otherBean.getFilterName()) && "other".equals(otherBean.getFilter())) {
            filterDatas.add(otherBean); // 添加VIN
        }
        mFilterAdapter.notifyDataSetChanged();
        // -----------------------------------------------
        mCurrentPage = 1;// 重新定义当前页数为1
        cateId = "";
        brandIds = "";
        carSeriesId = "";
        goodsName = "";

        for (int i = 0; i < filterDatas.size(); i++) {
            GoodListFilterBean filterBean = filterDatas.get(i);
            if ("cate_id".equals(filterBean.getFilter())) {
                cateId = filterBean.getFilterId();
            } else if ("carSeriesId".equals(filterBean.getFilter())) {
                carSeriesId = filterBean.getFilterId();
            } else if ("brandIds".equals(filterBean.getFilter())) {
                brandIds = filterBean.getFilterId();
            } else if ("other".equals(filterBean.getFilter())) {
                if (isVinSearch) {
                    goodsName = "";
                } else {
                    goodsName = filterBean.getFilterName();
                }

            }

        }
        // -------------------------------------
        if (StringUtils.isEmpty(filterDatas)) {
            // invalidate asks the header to redraw after the chip row changes visibility; the
            // list's top margin then follows the header, counting ll_sort twice when chips are
            // shown.
            rl_select.setVisibility(View.GONE);
            mLayout.invalidate();
            setMarginTop(rl_top.getHeight() + ll_sort.getHeight());
        } else {
            rl_select.setVisibility(View.VISIBLE);
            mLayout.invalidate();
            setMarginTop(rl_top.getHeight() + ll_sort.getHeight() * 2 + BaseUtils.dp2px(this, 2));
        }
        // -------------------------------------

        getGoodList(StringUtils.isEmptyInit(cateId), StringUtils.isEmptyInit(brandIds), StringUtils.isEmptyInit(carSeriesId), goodsName, vin, 10, mCurrentPage);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.iv_back:
                //在VinScan扫描页面返回时，要返回原来
                if (mIsFromVinScan) {
                    // A screen opened from the VIN scanner reopens the scanner before this
                    // activity finishes.
                    goToVinScan();
                }
                finish();
                break;
            case R.id.fl_cart_layout:
                // A logged-out tap clears the stored user fields before opening login; its result
                // comes back under REQUEST_LOGIN.
                if (!UserInfo.getInstance().isLogin()) {
                    UserInfo.getInstance().setUserName(null);
                    UserInfo.getInstance().setLogin(false);
                    UserInfo.getInstance().setUserId(null);
                    UserInfo.getInstance().setPassword(null);
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isFromDetail", true);
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    intent = new Intent(mContext, CartActivity.class);
                    intent.putExtra("isFromDetail", true);
                    startActivity(intent);

                }

                break;
            case R.id.tv_search_txt:// 搜索框
                intent = new Intent(this, SearchActivity.class);
                // The search screen gets the scanned VIN and the current chips under the same
                // extra names initData reads when "from" and "cate_id" are empty.
                intent.putExtra("vin", StringUtils.isEmptyInit(mVinResult));

                String cateIds = "", brandIds = "", carIds = "";

                for (int i = 0; i < filterDatas.size(); i++) {
                    GoodListFilterBean filterBean = filterDatas.get(i);
                    if ("cate_id".equals(filterBean.getFilter())) {
                        cateIds = StringUtils.isEmptyInit(filterBean.getFilterId());
                        String cateName = StringUtils.isEmptyInit(filterBean.getFilterName());
                        intent.putExtra("cateId", cateIds);
                        intent.putExtra("cateName", cateName);
                    } else if ("carSeriesId".equals(filterBean.getFilter())) {
                        carIds = StringUtils.isEmptyInit(filterBean.getFilterId());
                        String carName = StringUtils.isEmptyInit(filterBean.getFilterName());
                        intent.putExtra("carSeriesId", carIds);
                        intent.putExtra("carSeriesName", carName);
                    } else if ("brandIds".equals(filterBean.getFilter())) {
                        brandIds = StringUtils.isEmptyInit(filterBean.getFilterId());
                        String brandName = StringUtils.isEmptyInit(filterBean.getFilterName());
                        intent.putExtra("brandId", brandIds);
                        intent.putExtra("brandName", brandName);
                    }
                }

                // selectType 1 is sent only when at least one of the three ids is non-empty.
                if (!StringUtils.isEmpty(cateIds) || !StringUtils.isEmpty(brandIds) || !StringUtils.isEmpty(carIds)) {
                    intent.putExtra("selectType", 1);
                }

                startActivityForResult(intent, REQUEST_SEARCH);
                break;

            // ------------------------------------------------
            case R.id.rl_drop_category: // 点击分类
                selectDropCate();

                break;
            case R.id.rl_drop_band: // 点击品牌
                selectDropBand();
                break;
            case R.id.rl_drop_car: // 点击车型
                // A fresh popup is built on every tap, which resets the letter indexes through
                // initCarValue, and the brand list is requested right after it is shown.
                mPopCarSelect = new CarSelectPopWindow(GoodsListActivity.this);
                mPopCarSelect.showPopupWindow(rl_root_layout);
                mHttp.doGet(URLConstants.GET_CAR_MODEL_URL, new GetCarDatasCallBack());
                break;

            case R.id.tv_search_key: // 切换搜索关键字类型
                mKeyPopWindow = new SearchKeyPopWindow(GoodsListActivity.this);
                mKeyPopWindow.showPopupWindow(rl_top);
                break;

        }
    }

    // -----Handler------//
    class GetCarAmoutCallBack extends MyHttpCallback {

        /**
         * Reads data.cartCount on status 1 and shows it only when positive; the four status codes
         * 42170 to 42173 call LoginUtils.loginAgain here and in the other callbacks.
         */
        @Override
        public void onSuccess(String content) {
            JSONObject json = JSONObject.parseObject(content);
            if (!StringUtils.isEmpty(json)) {
                int status = json.getIntValue("status");
                if (status == 1) {
                    JSONObject data = json.getJSONObject("data");
                    if (!StringUtils.isEmpty(data)) {
                        int count = data.getIntValue("cartCount");
                        if (count > 0) {
                            setCartQuantity(count);
                        }
                    }
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsListActivity.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {

        }

    }

    /**
     * Parses a cart response; status 1 with an empty total returns early, and the four re-login
     * codes call LoginUtils.loginAgain.
     */
    class GetCartListCallBack extends MyHttpCallback {
        @Override
        public void onSuccess(String content) {
            JSONObject json = JSON.parseObject(content);
            int status = json.getIntValue("status");
            if (status == 1) {
                String data = json.getString("total");
                if (StringUtils.isEmpty(data))
                    return;
                JSON.parseObject(data);

            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                LoginUtils.loginAgain(GoodsListActivity.this, true);
            }
        }
    }

    /**
     * 获取车型
     */
    class GetCarModelCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GoodsListActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        /**
         * Fills mCarModels with each carSet of the clicked brand, collapses the group opened
         * before, expands mCurrentItemPos and scrolls so the row above it is on top, or row 0 for
         * the first row. resetKeyPos then moves the letter headers below it by the new child
         * count.
         */
        @Override
        public void onSuccess(String content) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            JSONObject object = JSON.parseObject(content);
            if (!StringUtils.isEmpty(object)) {
                int status = object.getIntValue("status");
                if (status == 1) {
                    JSONArray data = object.getJSONArray("data");
                    if (!StringUtils.isEmpty(data)) {
                        mCarModels.clear();
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            String car_model = obj.getString("carSet");
                            mCarModels.add(car_model);
                        }
                        mChildCount = mCarModels.size();

                        mCarAdapter.notifyDataSetChanged();
                        if (mLastItemPos != -1) {
                            mCarListView.collapseGroup(mLastItemPos);
                        }

                        mCarListView.expandGroup(mCurrentItemPos);

                        mLastItemPos = mCurrentItemPos;
                        int selectedPos = mCurrentItemPos - 1;
                        if (selectedPos < 0) {
                            selectedPos = 0;
                        }
                        mCarListView.setSelectionFromTop(selectedPos, 0);

                        resetKeyPos(mCurrentItemPos, mChildCount);
                    }
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsListActivity.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    /**
     * 获取第二页所属车型
     */
    class GetCarSetCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GoodsListActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        /**
         * isJumping is cleared on every reply, including an empty result or a failure, so car set
         * rows can be clicked again.
         */
        @Override
        public void onSuccess(String content) {

            isJumping = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject obj = JSON.parseObject(content);
            if (!StringUtils.isEmpty(obj)) {
                int status = obj.getIntValue("status");
                if (status == 1) {
                    JSONArray array = obj.getJSONArray("data");
                    if (StringUtils.isEmpty(array)) {
                        ToastUtils.shortToast(GoodsListActivity.this, "暂无搜索结果");
                    } else {
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            String displacement = json.getString("displacement");
                            list.add(displacement);
                        }
                        isJumping = false;
                        // Example: "…brand_id=7&car_model=X&step=2" becomes
                        // "…brand_id=7&car_model=X&step=3&emssion=", to which the second popup
                        // later appends a displacement.
                        String tempAll = mChildUrl.replace("&step=2", "&step=3");
                        // -------------------------------------------
                        tempAll += "&emssion=";

                        mChildUrl2 = tempAll;
                        // ----------------------------------
                        carChildDatas2 = list;

                        // The second popup opens over the first, which stays open until a year is
                        // chosen.
                        mPopCarSelect2 = new CarSelectPopWindow2(GoodsListActivity.this);
                        mPopCarSelect2.showPopupWindow(rl_root_layout);

                    }
                    isJumping = false;
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsListActivity.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            isJumping = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * 获取车型数据
     */
    class GetCarDatasCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            // Skips the dialog when the activity is already closing.
            if (isFinishing()) {
                return;
            }
            mLoadingDailog = CustomDialog.createDialog(GoodsListActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        /**
         * The keys of the data object are the letters. They are sorted, then each letter is added
         * as a String header followed by its brands as collapsed CarModelBean entries.
         * findCarKeyInList needs the finished list to record header positions, and initCarKeysView
         * then builds one letter-bar row per key.
         */
        @Override
        public void onSuccess(String content) {
            JSONObject obj = JSON.parseObject(content);
            if (!StringUtils.isEmpty(obj)) {
                int status = obj.getIntValue("status");
                if (status == 1) {
                    mCarKeys.clear();
                    mCarDatas.clear();
                    mCarModels.clear();
                    JSONObject data = obj.getJSONObject("data");
                    if (!StringUtils.isEmpty(data)) {
                        Set<String> keys = data.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            mCarKeys.add(iterator.next().toString());
                        }
                        // Sorting gives the list and the letter bar the same A-to-Z order whatever
                        // order keySet returns.
                        Collections.sort(mCarKeys);
                        if (mCarKeys != null && mCarKeys.size() > 0) {
                            for (int i = 0; i < mCarKeys.size(); i++) { // 按排序后的首字母依次加入
                                String key = mCarKeys.get(i);
                                mCarDatas.add(key);
                                JSONArray value = data.getJSONArray(key);
                                if (!StringUtils.isEmpty(value)) {
                                    for (int k = 0; k < value.size(); k++) {
                                        CarModelBean bean = new CarModelBean();
                                        JSONObject valueObj = value.getJSONObject(k);
                                        bean.setId(valueObj.getString("id"));
                                        bean.setTitle(valueObj.getString("title"));
                                        bean.setFile_name(valueObj.getString("file_name"));
                                        bean.setExpend(false); // 默认折叠
                                        mCarDatas.add(bean);
                                    }
                                }
                            }
                        }
                        findCarKeyInList();
                        fl_car_key.setVisibility(View.VISIBLE);
                        initCarKeysView();
                        mCarAdapter.notifyDataSetChanged();
                    }
                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsListActivity.this, true);
                }
            }
            // The dialog is closed after parsing, whatever the status was.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    /**
     * 获取第二页数据
     */
    class GetCarDataCallBack2 extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GoodsListActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        /**
         * Fills the year rows of the clicked displacement, expands it, collapses the one expanded
         * before and scrolls it to the top. A click on the already current group never reaches
         * this callback, since onGroupClick only toggles it.
         */
        @Override
        public void onSuccess(String content) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject obj = JSON.parseObject(content);
            if (!StringUtils.isEmpty(obj)) {
                int status = obj.getIntValue("status");
                if (status == 1) {
                    mCarChildDatas2.clear();
                    JSONArray array = obj.getJSONArray("data");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        CarModelChildItemBean2 bean = new CarModelChildItemBean2();
                        // -----------------------------------------------
                        bean.setCarId(json.getString("carId"));
                        bean.setYear(json.getString("year"));
                        mCarChildDatas2.add(bean);
                    }
                    mCarAdapter2.notifyDataSetChanged();
                    mCarListView2.expandGroup(mCarCurrentItemPos2);

                    if (mCarLastItemPos2 != -1) {
                        mCarListView2.collapseGroup(mCarLastItemPos2);
                    }
                    mCarLastItemPos2 = mCarCurrentItemPos2;
                    mCarListView2.setSelectionFromTop(mCarCurrentItemPos2, 0);

                } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsListActivity.this, true);
                }

            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

    }

    /**
     * 查询车源
     */
    class GetChildDataCallBack extends MyHttpCallback {
        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GoodsListActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        /**
         * On status 1 with a non-empty data array, starts another instance of this activity with
         * the raw response and a search URL made from carSearchUrl2 by swapping act=getLevelId for
         * act=search.
         */
        @Override
        public void onSuccess(String content) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject json = JSON.parseObject(content);
            int status = json.getIntValue("status");
            if (status == 1) {
                if (!StringUtils.isEmpty(json)) {
                    if (StringUtils.isEmpty(json)) {
                        ToastUtils.shortToast(mContext, "暂无此搜索结果");
                    } else if (StringUtils.isEmpty(json.getString("data")) || StringUtils.isEmpty(json.getJSONArray("data"))) {
                        ToastUtils.shortToast(GoodsListActivity.this, "暂无此搜索结果");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("fromHomeSearch", true);
                        intent.putExtra("data", content);
                        intent.putExtra("name", "搜索结果");
                        String replaceUrl = carSearchUrl2.replace("act=getLevelId", "act=search");
                        intent.putExtra("searchUrl", replaceUrl);
                        intent.setClass(GoodsListActivity.this, GoodsListActivity.class);
                        startActivity(intent);

                    }

                }
            } else if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                LoginUtils.loginAgain(GoodsListActivity.this, true);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class GetGoodListCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // Skips all view changes when the activity is already closing.
            if (isFinishing()) {
                return;
            }
            // Page 1 shows a blocking dialog; later pages only switch the footer.
            if (mCurrentPage == 1) {
                mLoadingDailog = CustomDialog.createDialog(GoodsListActivity.this, true, "正在加载...");
                mLoadingDailog.show();
                changeFooterViewState(-1);
            } else {
                changeFooterViewState(1);
            }
            rl_list_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        /**
         * Parsing is passed to mHandler as message 2 rather than done here.
         */
        @Override
        public void onSuccess(String content) {
            // 重置    获取数据后

            mListView.cHandler.sendEmptyMessage(0);
            // 隐藏footerview的进度条
            mListView.cHandler.sendEmptyMessage(1);
            // --------------
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }

        /**
         * The list stays visible and an ad-opened filter row is hidden again, since its chip is
         * only added after a successful response.
         */
        @Override
        public void onFailure(Throwable error) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            rl_list_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (isFromAds && rl_select.getVisibility() == View.VISIBLE) {
                rl_select.setVisibility(View.GONE);
            }
            mListView.cHandler.sendEmptyMessage(0);
            // 隐藏footerview的进度条
            mListView.cHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Dismisses any open car, category or brand popup when the activity stops, so none stays
     * showing over a screen that is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mPopCarSelect != null && mPopCarSelect.isShowing()) {
            mPopCarSelect.dismiss();
        }
        if (mPopCarSelect2 != null && mPopCarSelect2.isShowing()) {
            mPopCarSelect2.dismiss();
        }
        if (mCatePopWindow != null && mCatePopWindow.isShowing()) {
            mCatePopWindow.dismiss();
        }
        if (mBrandPopWindow != null && mBrandPopWindow.isShowing()) {
            mBrandPopWindow.dismiss();
        }

    }

    /**
     * Titlebar cart callback with the same login split as the fl_cart_layout click, except that
     * login is started without a request code.
     */
    @Override
    public void onCartIconClick() {
        Intent intent;
        if (!UserInfo.getInstance().isLogin()) {
            UserInfo.getInstance().setUserName(null);
            UserInfo.getInstance().setLogin(false);
            UserInfo.getInstance().setUserId(null);
            UserInfo.getInstance().setPassword(null);
            intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("isFromDetail", true);
            startActivity(intent);
        } else {
            intent = new Intent(mContext, CartActivity.class);
            intent.putExtra("isFromDetail", true);
            startActivity(intent);

        }
    }
    // ----------------------------

    @Override
    public void onRefresh(int downloadID) { // 下拉刷新
        // Restarts from page 1 with the current ids; parseGoodsList clears mDatas when page 1
        // arrives.
        mCurrentPage = 1;
        mListView.setPullLoadEnable(true);
        if (fromHomeSearch) { // 来自首页
            getGoodList(StringUtils.isEmptyInit(cateId), StringUtils.isEmptyInit(brandIds), StringUtils.isEmptyInit(carSeriesId), goodsName, vin, 10, mCurrentPage);
        } else {

            getGoodList(StringUtils.isEmptyInit(cateId), StringUtils.isEmptyInit(brandIds), StringUtils.isEmptyInit(carSeriesId), goodsName, vin, 10, mCurrentPage);
        }
    }

    /**
     * Example: with mTotalPage 3 and mCurrentPage 1 the page number becomes 2 before the request
     * is sent; at page 3, message 999 ends loading instead.
     */
    @Override
    public void onLoadMore(int downloadID) { // 上拉加载
        mListView.setPullLoadEnable(true);
        if (mCurrentPage < mTotalPage) {
            getGoodList(StringUtils.isEmptyInit(cateId), StringUtils.isEmptyInit(brandIds), StringUtils.isEmptyInit(carSeriesId), goodsName, vin, 10, ++mCurrentPage);

        } else if (mCurrentPage >= mTotalPage) {
            mHandler.sendEmptyMessage(999);

        }
    }
    /**
     * Runs on the main thread through mHandler. On status 1 it reads data.list, may add the VIN
     * chip or an ad-deferred chip, and then either shows the empty view or appends the page and
     * updates mTotalPage and the footer. Other statuses re-login or show msg as a toast.
     */
    private void getListSuccess(Message msg) {

        JSONObject obj = JSON.parseObject((String) msg.obj);
        if (!StringUtils.isEmpty(obj)) {
            rl_list_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            int status = obj.getIntValue("status");
            String message = obj.getString("msg");
            JSONObject data = obj.getJSONObject("data");
            if (status == 1) {
                JSONArray array = data.getJSONArray("list");
                // The try block keeps a failure while reading the VIN fields from stopping the
                // goods list below from being shown.
                if (isVinSearch) { // 如果是VIN码查询
                    try {
                        //车型
                        String carModelName = data.getString("car_mode_name");
                        // 匹配出来的VIN
                        mVinResult = data.getString("vin");
                        tv_search_txt.setText(StringUtils.isEmptyInit(mVinResult));
                        mCarInfoId = data.getIntValue("car_info_id");
                        // Only the first VIN response adds the chip; later pages and refreshes
                        // skip it because isInitVinSearch is cleared.
                        if (isInitVinSearch) { // 判断是否刚才搜索，不是VIN框中搜索
                            if (!StringUtils.isEmpty(carModelName)) {
                                setInitFilter("other", filterId, carModelName); // 筛选其他
                            } else {
                                setInitFilter("other", filterId, filterName); // 筛选其他
                            }
                            isInitVinSearch = false;
                        }
                    } catch (Exception e) {
                    }
                }
                // --------判断从分类过来的
                if ("category".equals(filterFrom)) { // 从分类过来
                    String filterName = data.getString("cate_name");
                    // The chip and filter row are added once, using cate_name from the response,
                    // and setMarginTop pushes the list below the now visible row.
                    if (isFromAds) { // 从广告或促销过来的，要默认显示筛选条件
                        rl_select.setVisibility(View.VISIBLE);
                        mLayout.invalidate();
                        setMarginTop(rl_top.getHeight() + ll_sort.getHeight() * 2 + BaseUtils.dp2px(this, 2));
                        setInitFilter("cate_id", filterId, filterName); // 筛选分类
                        isFromAds = false;
                    }

                } else if ("brand".equals(filterFrom)) {
                    String brandName = data.getString("brand_name");
                    if (isFromAds) { // 从广告过来的，要默认显示筛选条件
                        rl_select.setVisibility(View.VISIBLE);
                        mLayout.invalidate();
                        setMarginTop(rl_top.getHeight() + ll_sort.getHeight() * 2 + BaseUtils.dp2px(this, 2));
                        setInitFilter("brandIds", filterId, brandName); // 筛选品牌
                        isFromAds = false;
                    }
                }

                // An empty list that is the only page clears mDatas and shows rl_list_empty; an
                // empty page beyond the first only stops paging and keeps the rows already loaded.
                // Example: total_page 0 or 1 shows the empty view, total_page 3 does not.
                if (StringUtils.isJsonEmpty(data.getString("list")) || StringUtils.isEmpty(array)) { // 如果返回空的商品列表
                    int mTotal=data.getIntValue("total_page");
                    if (mTotal==0||mTotal==1){
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                        mListView.setPullLoadEnable(false);
                        changeFooterViewState(-1);
                        //--------------------------------
                        rl_list_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }else{
                        mListView.setPullLoadEnable(false);
                        changeFooterViewState(4);

                    }
                    // -----------------------------------
                } else {
                    // With the header slid away, the list goes back to the top edge.
                    if (isUp) {
                        setMarginTop(0);
                    }

                    parseGoodsList(array); // 显示商品列表
                    int totalPage = data.getIntValue("total_page");

                    // total_page 0 counts as one page, so paging is switched off and the footer
                    // set to state 4.
                    if (totalPage == 0) {
                        mTotalPage = 1;
                    } else {
                        mTotalPage = totalPage;

                    }
                    if (mTotalPage == 1) {
                        mListView.setPullLoadEnable(false);
                        changeFooterViewState(4);
                    } else {
                        changeFooterViewState(-1);
                        mListView.setPullLoadEnable(true);
                    }
                }

            } else {
                if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsListActivity.this, true);
                } else {
                    ToastUtils.shortToast(this, message);
                }
            }
        }
    }

    /**
     * Page 1 replaces the contents of mDatas and sets the adapter again; later pages append and
     * notify. is_sell is copied only when the item has that key, otherwise the GoodItem keeps its
     * own default.
     */
    private void parseGoodsList(JSONArray array) { // 解析商品列表
        GoodItem entity;
        if (mCurrentPage == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetInvalidated();

        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            entity = new GoodItem();
            entity.setGoods_id(item.getString("id")); // 唯一id
            entity.setGoods_name(item.getString("title")); // 商品名称
            entity.setGoods_img(item.getString("file_name"));
            entity.setGood_price(item.getString("good_price")); // 价格
            entity.setIsActivity(item.getIntValue("isActivity"));
            String spec=item.getString("specification");
            entity.setSpecification(spec);
            if (item.containsKey("is_sell")) {
                entity.setIs_sell(item.getIntValue("is_sell"));
            }
            mDatas.add(entity);
        }
        if (mCurrentPage == 1) {
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // When the page just shown equals mTotalPage, message 999 turns off further loading.
        if (mCurrentPage == mTotalPage) {
            mHandler.sendEmptyMessage(999);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Clears mIsAnim so swipes are handled again. After the show animation (isDown) the list's
     * margin becomes the header's height so it sits below the header once more.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (isDown) {
            setMarginTop(mLayout.getHeight());
        }
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    // ---------------下面的布局向上拉动-------------------------------//
    private void changeFooterViewState(int state) {
        // The state is applied only when MyListView returns a footer.
        MyListViewFooter footer = mListView.getMyListViewFooter();
        if (footer != null) {
            footer.setState(state);
        }
    }

    /**
     * 滑动 事件监听
     */
    private void initListener() {
        // Registers the header swipe handler that dispatchTouchEvent will call for every touch.
        myOnTouchListener = new MyOnTouchListener() {

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {

                return dispathTouchEvent(ev);
            }
        };
        registerMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Listeners that see every touch event of this activity before normal dispatch.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Each listener runs before super and its return value is ignored, so the swipe detection
     * never keeps the list from scrolling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.remove(listener);
    }

    /**
     * mIsTitleHide tracks whether mLayout is slid up; mIsAnim blocks new swipes until
     * onAnimationEnd.
     */
    private boolean mIsTitleHide = false; // 记录头部是否隐藏
    private boolean mIsAnim = false; // 是否为动画
    private float lastX = 0;
    private float lastY = 0;
    // 手指滑动状态参数
    private boolean isDown = false;
    /**
     * isUp and isDown hold the decision of the last move event; isUp is also read by
     * filterItemClick and getListSuccess to tell that the header is hidden.
     */
    private boolean isUp = false;

    /**
     * Compares each move with the previous event; offsetX holds the vertical distance and offsetY
     * the sideways one. A move of more than 50 px up with under 8 px sideways hides a shown
     * header, and a move of more than 8 px down with under 8 px sideways shows a hidden one.
     * Example: y from 400 to 340 and x from 100 to 103 give 60 and 3, so the header slides up over
     * 200 ms.
     */
    private boolean dispathTouchEvent(MotionEvent ev) {
        if (mIsAnim) // 如果动画还在进行
            return false;
        final float curX = ev.getX();
        final float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = curY;
                lastX = curX;
                break;
            case MotionEvent.ACTION_MOVE:

                float offsetX = Math.abs(curY - lastY);
                float offsetY = Math.abs(curX - lastX);
                // Equal y counts as an upward move.
                boolean isUpMove = curY > lastY ? false : true; // 手指是否是向上滑动
                lastY = curY;
                lastX = curX;
                // 如果手指向上滑动,并且头部没有隐藏，则滑动隐藏动画
                isUp = (offsetY < 8 && offsetX > 50 && !mIsTitleHide && isUpMove) ? true : false;
                // 如果手指向下滑动，并且头部已经隐藏，则滑动显示动画
                isDown = (offsetY < 8 && offsetX > 8 && mIsTitleHide && !isUpMove) ? true : false;
                // The header is moved up by its own height, and the list margin becomes 0 at once
                // so the list fills the freed space.
                if (isUp) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mLayout, "translationY", new float[] { 0, -mLayout.getHeight() });
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(200);
                    anim.start();
                    anim.addListener(this);
                    this.setMarginTop(mLayout.getHeight() - mLayout.getHeight());

                } else {
                    // A move that matches neither case returns before the state below changes.
                    if (!isDown)
                        return false;
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mLayout, "translationY", new float[] { -mLayout.getHeight(), 0 });
                    anim.setDuration(200);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.start();
                    anim.addListener(this);
                }
                // The hidden state flips when the animation starts, not when it ends.
                mIsTitleHide = !mIsTitleHide;
                mIsAnim = true;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Gives whichever of the empty view and the list is visible new MATCH_PARENT layout params
     * with only a top margin, replacing that view's previous params.
     */
    public void setMarginTop(int margin) { // 设置头部距离顶部的宽度

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, margin, 0, 0);
        if (rl_list_empty.getVisibility() == View.VISIBLE) { // 当商品列表为空时
            rl_list_empty.setLayoutParams(lp);
            rl_list_empty.invalidate();
        } else {
            mListView.setLayoutParams(lp);
            mListView.invalidate();
        }
    }

    /**
     * Sort bar under the header; its height enters the list margin once for itself and once more
     * for the chip row.
     */
    private LinearLayout ll_sort;

    // 点击搜索关键字类型时弹出的小窗口
    private class SearchKeyPopWindow extends PopupWindow {

        private View contentView;
        private TextView tv_search_key_word;
        private TextView tv_search_key_vin;

        /**
         * Highlights the current mode with title_bg. Choosing an entry only switches isVinSearch,
         * the key label and the hint text; nothing is requested until a search is run.
         */
        @SuppressLint("InflateParams")
        public SearchKeyPopWindow(Context context) {
            contentView = View.inflate(context, R.layout.pop_search_key_type, null);
            setContentView(contentView);
            tv_search_key_word = (TextView) contentView.findViewById(R.id.tv_search_key_word);
            tv_search_key_vin = (TextView) contentView.findViewById(R.id.tv_search_key_vin);

            if (isVinSearch) {
                tv_search_key_vin.setTextColor(getResources().getColor(R.color.title_bg));
                tv_search_key_word.setTextColor(getResources().getColor(R.color.main_text));
            } else {
                tv_search_key_word.setTextColor(getResources().getColor(R.color.title_bg));// 关键字搜索
                tv_search_key_vin.setTextColor(getResources().getColor(R.color.main_text));
            }
            // ----------------------
            tv_search_key_word.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    tv_search_key.setText(tv_search_key_word.getText().toString());
                    tv_search_txt.setText(getString(R.string.is_search_key_txt));

                    tv_search_key_word.setTextColor(getResources().getColor(R.color.title_bg));// 关键字搜索
                    tv_search_key_vin.setTextColor(getResources().getColor(R.color.main_text));
                    isVinSearch = false;
                }
            });
            // ------------------
            tv_search_key_vin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    tv_search_key.setText(tv_search_key_vin.getText().toString());
                    tv_search_txt.setText(getString(R.string.is_search_key_vin_txt));
                    isVinSearch = true;
                    tv_search_key_vin.setTextColor(getResources().getColor(R.color.title_bg));// VIN搜索
                    tv_search_key_word.setTextColor(getResources().getColor(R.color.main_text));
                }
            });
            // ----------------
            initKeyPopopWindow(this, false);
        }

        /**
         * Anchored below tv_search_key and 5 px higher, whatever view is passed in.
         */
        private void showPopupWindow(View parent) {
            if (!this.isShowing()) {
                // 以下拉的方式显示，并且可以设置显示的位置
                showAsDropDown(tv_search_key, 0, -5);
            }
        }

    }

    /**
     * A background drawable, here transparent, is set so the focusable, outside-touchable popup
     * closes when the user touches outside it.
     */
    private void initKeyPopopWindow(PopupWindow popupWindow, boolean isNeedDim) {
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();
    }

    /**
     * super has already begun finishing; when opened from the VIN scanner, the scanner is opened
     * again as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //在VinScan扫描页面返回时，要返回原来
        if (mIsFromVinScan) {
            goToVinScan();
            finish();
        }
    }

    private void goToVinScan(){
        IntentUtils.showScanActivity(this,false,0);
    }

    /**
     * First car popup: a letter-indexed list of brands. A brand click loads its car sets as
     * children (step 1), and a car set click loads its displacements (step 2) and opens
     * CarSelectPopWindow2. Its views are stored in activity fields that the callbacks use.
     */
    private class CarSelectPopWindow extends PopupWindow {

        private View contentView;
        private TextView tv_cate_name;
        private TextView tv_cancel;

        @SuppressLint("InflateParams")
        public CarSelectPopWindow(Context context) {
            contentView = View.inflate(context, R.layout.car_model_pwindow, null);
            setContentView(contentView);
            tv_cate_name = (TextView) contentView.findViewById(R.id.tv_cate_name);
            tv_cate_name.setText(getString(R.string.is_card_model));

            ll_car_popwindow = (LinearLayout) contentView.findViewById(R.id.ll_car_popwindow);
            ll_car_popwindow.setPadding(0, Utils.getStatusHeight(GoodsListActivity.this), 0, 0);
            tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            initCarValue();
            fl_car_key = (TextView) contentView.findViewById(R.id.fl_key);
            ll_car_keys = (LinearLayout) contentView.findViewById(R.id.ll_keys);
            mCarListView = (MyExpandableListView) contentView.findViewById(R.id.listview);
            mCarListView.setHeaderDividersEnabled(false);
            mCarListView.setAdapter(mCarAdapter);
            mCarListView.setGroupIndicator(null);

            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            // 一级点击事件
            mCarListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                // Letter headers do nothing. For a brand, every brand is first marked collapsed; a
                // different brand triggers a step 1 request and is expanded in
                // GetCarModelCallBack, while the same brand toggles open or shut with the car sets
                // already loaded. Returning true stops the list from expanding the group on its
                // own.
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    fl_car_key.setVisibility(View.VISIBLE);
                    if (mCarDatas.get(groupPosition) instanceof CarModelBean) {
                        for (int i = 0; i < mCarDatas.size(); i++) {
                            if (mCarDatas.get(i) instanceof CarModelBean) {
                                ((CarModelBean) mCarDatas.get(i)).setExpend(false); // 折叠
                            }
                        }

                        if (mCurrentItemPos != groupPosition) {
                            ((CarModelBean) mCarDatas.get(groupPosition)).setExpend(true); // 展开
                            mCurrentItemPos = groupPosition;
                            mIsGroupOpen = true;
                            CarModelBean bean = (CarModelBean) mCarDatas.get(mCurrentItemPos);
                            String temp = URLConstants.GET_CAR_MODEL_URL_STEP + "brand_id=" + bean.getId() + "&step=1";
                            mHttp.doGet(temp, new GetCarModelCallBack());

                        } else {
                            if (mIsGroupOpen) { // 如果子列表已经展开
                                ((CarModelBean) mCarDatas.get(groupPosition)).setExpend(false);
                                // Collapsing sets the child count to 0, so resetKeyPos moves the
                                // letter positions back to their originals.
                                mChildCount = 0;
                                mCarListView.collapseGroup(mCurrentItemPos); // 就要把它折叠
                            } else {
                                ((CarModelBean) mCarDatas.get(groupPosition)).setExpend(true);
                                mChildCount = mCarModels.size();
                                mCarListView.expandGroup(mCurrentItemPos); // 展开
                            }
                            mIsGroupOpen = !mIsGroupOpen;
                            mLastItemPos = mCurrentItemPos;
                            int selectedPos = mCurrentItemPos - 1;
                            mCarListView.setSelectionFromTop(groupPosition, 0);
                            mCarAdapter.notifyDataSetChanged();
                            resetKeyPos(mCurrentItemPos, mChildCount);// 如果要显示的首字母在刚刚改变的列表以后，那么将触发位置往后移
                            // --------------
                        }
                    }

                    return true;
                }
            });

            // -----------
            // 子点击事件
            mCarListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
                    // isJumping drops repeated taps until GetCarSetCallBack answers.
                    if (!isJumping) {
                        isJumping = true;
                        CarModelBean bean = (CarModelBean) mCarDatas.get(groupPosition);
                        // e.g. GET_CAR_MODEL_URL_STEP + "brand_id=7&car_model=X&step=2" for brand
                        // id 7 and car set X.
                        String temp = URLConstants.GET_CAR_MODEL_URL_STEP + "brand_id=" + bean.getId() + "&car_model=" + mCarModels.get(childPosition) + "&step=2";

                        // ------为第三页面的车型名称-----//
                        carModelName1 = bean.getTitle();
                        carModelName2 = mCarModels.get(childPosition).toString();
                        mChildUrl = temp;

                        mHttp.doGet(mChildUrl, new GetCarSetCallBack());

                    } // end
                    return true;
                }
            });
            // -----------------------------------
            mCarListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                private int mLastFirstVisibleItem;
                // A field of this listener, separate from the activity's isDown, that keeps the
                // scroll direction between callbacks.
                private boolean isDown = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        isDown = false;
                        // 向上滑动
                    } else if (mLastFirstVisibleItem > firstVisibleItem) {
                        // 向下滑动
                        isDown = true;
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                    // While the finger is on the letter bar, the bar sets fl_car_key itself.
                    if (isCarTouchScrolling) {
                        return;
                    }
                    // Moving forward, the bubble changes when a header reaches the top row. Moving
                    // back above the last header, it steps to the previous entry of
                    // mCarKeyPosBackup; e.g. with headers at 0 and 7 and mCarLastKeyPos 7,
                    // reaching row 6 shows the letter at 0.
                    if (!isDown) { // 向上滑动
                        if (mCarPosSelector.containsKey(firstVisibleItem)) {
                            fl_car_key.setText(mCarPosSelector.get(firstVisibleItem));
                            mCarLastKeyPos = firstVisibleItem;
                        }
                    } else { // 如果向下滚，那么要动态改变之前字母的下标
                        if (firstVisibleItem < mCarLastKeyPos) {
                            int index = mCarKeyPosBackup.indexOf(mCarLastKeyPos) - 1;
                            // If mCarLastKeyPos is not among the header positions, indexOf gives
                            // -1, and the index is clamped to 0.
                            if (index < 0) {
                                index = 0;
                            }
                            int keyPos = mCarKeyPosBackup.get(index);
                            fl_car_key.setText(mCarPosSelector.get(keyPos));
                            mCarLastKeyPos = keyPos;
                        }
                    }

                }
            });
            // -------------------
            PopupWindowUtils.initPopopWindow(this, GoodsListActivity.this, false);
        }

        /**
         * Shown against the right edge of parent.
         */
        private void showPopupWindow(View parent) { // 车型
            if (!this.isShowing()) {
                showAtLocation(parent, Gravity.RIGHT, 0, 0);
            }
        }
    }

    /**
     * Adds one TextView of mCarKeyItemHeight per letter to ll_car_keys, so a touch at height y
     * maps to letter y / mCarKeyItemHeight. Example if 20 dp is 60 px: a touch at y 130 gives
     * index 2, the third letter. The list then jumps to that letter's shifted position from
     * mCarSelectorBackup.
     */
    private void initCarKeysView() { // 车型
        fl_car_key.setVisibility(View.VISIBLE);
        mCarKeyItemHeight = BaseUtils.dp2px(this, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                mCarKeyItemHeight);
        if (mCarKeys != null && mCarKeys.size() > 0) {
            for (int i = 0; i < mCarKeys.size(); i++) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(params);
                tv.setText(mCarKeys.get(i));
                tv.setTextSize(12);
                tv.setTextColor(getResources().getColor(R.color.main_rb_text_normal));
                ll_car_keys.addView(tv);
            }
        }
        ll_car_keys.setOnTouchListener(new View.OnTouchListener() {
            private String mLastKey;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int index = (int) (event.getY() / mCarKeyItemHeight);
                // Touches below the last letter are ignored; a small negative y such as -0.5
                // truncates to 0 and still picks the first letter.
                if (index > -1 && index < mCarKeys.size()) {
                    String key = mCarKeys.get(index);
                    fl_car_key.setText(key);
                    // The list scrolls only when the letter changes, not on every move event.
                    if (!key.equals(mLastKey)) {
                        mCarLastKeyPos = mCarSelectorBackup.get(key); /////// 动态更改
                        mCarListView.setSelectionFromTop(mCarLastKeyPos, 0);
                        mLastKey = key;
                    }
                }

                // isCarTouchScrolling stays true from down through moves and is cleared on up,
                // muting the scroll listener meanwhile.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isCarTouchScrolling = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isCarTouchScrolling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isCarTouchScrolling = true;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Recomputes letter positions after the brand at keyPos is shown with childCount rows. It
     * finds the last header before keyPos, then moves every later header by childCount. Example:
     * mCarDatas ["A", a1, a2, "B", b1] with a1 (1) opened showing 4 car sets: the last header is A
     * at 0, so B moves from 3 to 7, matching the rows A, a1, four children, a2, B.
     */
    public void resetKeyPos(int keyPos, int childCount) { // 车型
        int lastKeyPos = 0;
        // 在指定位置后为第一个key
        for (int i = 0; i < mCarKeyPos.size(); i++) {
            // mCarKeyPos is ascending, so the loop stops at the first header at or after keyPos;
            // lastKeyPos stays 0 when no header comes before it.
            if (mCarKeyPos.get(i) >= keyPos) {
                break;
            } else {
                lastKeyPos = i;
            }
        }
        int mark = mCarKeyPos.get(lastKeyPos);

        String key = mCarKeys.get(lastKeyPos);

        Set<String> mSet = mCarSelector.keySet();
        for (String s : mSet) {
            // Letters that sort after the found one are shifted; string order here matches the
            // sorted mCarKeys.
            if (s.compareTo(key) > 0) {
                mCarSelectorBackup.put(s, mCarSelector.get(s) + childCount);
            } else {
                mCarSelectorBackup.put(s, mCarSelector.get(s));
            }
        }
        mCarPosSelector.clear();
        for (int i = 0; i < mCarKeyPos.size(); i++) {
            int pos = mCarKeyPos.get(i);
            if (pos > mark) {
                pos += childCount;
            }
            mCarKeyPosBackup.set(i, pos);
            mCarPosSelector.put(pos, mCarKeys.get(i));
        }
    }

    /**
     * 遍历List
     */
    private void findCarKeyInList() {
        // Records the position of every String header in all five index structures; initCarValue
        // makes them new on each popup, so they start from empty.
        if (mCarDatas != null && mCarDatas.size() > 0) {
            for (int i = 0; i < mCarDatas.size(); i++) {
                if (mCarDatas.get(i) instanceof String) { // 如果是字母
                    String key = mCarDatas.get(i).toString();
                    mCarSelector.put(key, i);
                    mCarSelectorBackup.put(key, i);
                    mCarPosSelector.put(i, key);

                    mCarKeyPos.add(i);
                    mCarKeyPosBackup.add(i);
                }
            }
        }
    }

    // ---------------车型style2---------------------//
    private class CarSelectPopWindow2 extends PopupWindow {

        private View contentView;
        private TextView tv_cate_name;
        private TextView tv_cancel;

        /**
         * Second car popup: displacements as groups and years as children, titled with the brand
         * and car set chosen in the first popup.
         */
        @SuppressLint("InflateParams")
        public CarSelectPopWindow2(Context context) {
            contentView = View.inflate(context, R.layout.car_model2_pwindow, null);
            setContentView(contentView);
            tv_cate_name = (TextView) contentView.findViewById(R.id.tv_cate_name);

            tv_cate_name.setText(carModelName1 + "-" + carModelName2);

            ll_car_model2_pwindow = (LinearLayout) contentView.findViewById(R.id.ll_car_model2_pwindow);
            ll_car_model2_pwindow.setPadding(0, Utils.getStatusHeight(GoodsListActivity.this), 0, 0);

            tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
            initCarValue2();
            mCarListView2 = (ExpandableListView) contentView.findViewById(R.id.listview);
            mCarListView2.setAdapter(mCarAdapter2);
            mCarListView2.setGroupIndicator(null);

            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            // 一级点击事件
            mCarListView2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // A different displacement requests its years by appending it to mCarUrl2 and
                    // is kept as carModelName3; the current one only toggles open or shut.
                    if (mCarChildDatas.get(groupPosition) instanceof CarModelChildItemBean) {
                        for (int i = 0; i < mCarChildDatas.size(); i++) {
                            if (mCarChildDatas.get(i) instanceof CarModelChildItemBean) {
                                ((CarModelChildItemBean) mCarChildDatas.get(i)).setExpend(false); // 折叠
                            }
                        }

                        if (mCarCurrentItemPos2 != groupPosition) {
                            ((CarModelChildItemBean) mCarChildDatas.get(groupPosition)).setExpend(true); // 展开
                            mCarCurrentItemPos2 = groupPosition;
                            mCarIsGroupOpen2 = true;
                            String temp = mCarUrl2 + mCarChildDatas.get(mCarCurrentItemPos2).getDisplacement();

                            // --------------------------------
                            carModelName3 = mCarChildDatas.get(mCarCurrentItemPos2).getDisplacement();
                            mHttp.doGet(temp, new GetCarDataCallBack2());

                        } else {
                            if (mCarIsGroupOpen2) { // 如果子列表已经展开
                                ((CarModelChildItemBean) mCarChildDatas.get(groupPosition)).setExpend(false);
                                mCarListView2.collapseGroup(mCarCurrentItemPos2); // 就要把它折叠
                            } else {
                                ((CarModelChildItemBean) mCarChildDatas.get(groupPosition)).setExpend(true);
                                mCarListView2.expandGroup(mCarCurrentItemPos2); // 展开
                            }
                            mCarIsGroupOpen2 = !mCarIsGroupOpen2;
                        }
                        mCarAdapter2.notifyDataSetChanged();
                    } // end
                    return true;
                }
            });

            // -----------
            // 子点击事件
            mCarListView2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                // The chosen year completes the car name, e.g. brand, car set, displacement and
                // year joined by spaces. carFilterBean gets that name and the row's car id,
                // setFilter turns it into the car chip and refetches, and both popups close.
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                    carSelectUrl = "";
                    carModelName4 = mCarChildDatas2.get(childPosition).getYear();
                    String t = carModelName1 + " " + carModelName2 + " " + carModelName3 + " " + carModelName4;
                    carSelectUrl = t;
                    mTvSelectedCar.setText(carSelectUrl);

                    carFilterBean.setFilter("carSeriesId");
                    carFilterBean.setFilterName(t);
                    carFilterBean.setFilterId(mCarChildDatas2.get(childPosition).getCarId());

                    setFilter(); // 刷新适配器
                    dismiss();
                    // mPopCarSelect is set here, since this popup is opened only from the first
                    // one.
                    mPopCarSelect.dismiss();
                    return true;
                }
            });
            // -----------------------------------

            PopupWindowUtils.initPopopWindow(this, GoodsListActivity.this, false);
        }

        private void showPopupWindow(View parent) { // 车型
            if (!this.isShowing()) {
                showAtLocation(parent, Gravity.RIGHT, 0, 0);
            }
        }
    }

    // ---------------END--------------------------------//

    /**
     * 分类选择对话框
     */

    private void selectDropCate() {
        // The category popup is given cateFilterBean; when it reports a choice through
        // refreshCate, the label is updated and setFilter rebuilds the chips, reading that bean.
        mCatePopWindow = new CateSelectPopupWindow(GoodsListActivity.this, cateFilterBean);
        mCatePopWindow.setCateSelectPopupListener(new CateSelectPopupWindow.CateSelectPopupListener() {
            @Override
            public void refreshCate(String name) {
                mTvSelectedCate.setText(name);
                setFilter(); // 刷新适配器
            }
        });
        mCatePopWindow.showPopupWindow(rl_root_layout);
    }

    /**
     * The brand popup gets the shared mHttp and brandFilterBean; a reported brand updates the
     * label and runs setFilter, which reads the bean.
     */
    private void selectDropBand() {
        mBrandPopWindow = new BrandSelectPopWindow(GoodsListActivity.this, mHttp, brandFilterBean);
        mBrandPopWindow.setOnBrandSelectedListener(new BrandSelectPopWindow.OnBrandSelectedListener() {
            @Override
            public void onBrandSelected(String bandName) {
                mTvSelectedBand.setText(bandName);
                setFilter(); // 刷新适配器

            }
        });
        mBrandPopWindow.showPopupWindow(rl_root_layout);
    }

    /**
     * Only a successful search result with data is handled: ids and labels are reset and the
     * screen is rebuilt from the returned intent as if newly opened, which also sends the first
     * page request from initView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 筛选条件中点击搜索时
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH && data != null) {
                cateId = "";
                brandIds = "";
                carSeriesId = "";
                goodsName = "";
                mTvSelectedCate.setText("分类");
                mTvSelectedCar.setText("车型");
                mTvSelectedBand.setText("品牌");
                initData(data);
                initView();
                initListener();
            }
        }
    }
}
