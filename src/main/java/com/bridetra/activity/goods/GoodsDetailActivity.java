/*
 * Shows one product's detail page, where the user can add the product to the cart, buy it at once,
 * or toggle it as a favourite, and hosts an embedded video player. Each onResume fetches the
 * detail JSON, and also the cart count when logged in. GetGoodsDetailCallBack then fills
 * mStoreList, the stock and the collect icon before it enables the bottom buttons. With exactly
 * one seller, add-to-cart and buy-now post straight to the server. With more than one, a seller
 * popup collects quantity and seller and calls back onBuyGoods, where mIsBuyNow picks the
 * endpoint. Several fields are static, so the goods id, chosen standard, store count and key views
 * are shared with other classes, and a newer instance overwrites an older one's values.
 */
package com.bridetra.activity.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.activity.car.CartActivity;
import com.bridetra.activity.login.LoginActivity;
import com.bridetra.activity.order.OrderSubmitActivity;
import com.bridetra.bean.GoodStoreBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.ActivityManager;
import com.bridetra.utils.LoginUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.ToastUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.GoodsDetailFirstView;
import com.bridetra.view.GoodsDetailSecondView;
import com.bridetra.view.GoodsDetailView;
import com.bridetra.view.SelectProducrtAttPopupWindow;
import com.bridetra.view.Titlebar;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Extends the GSY detail-activity base so the library handles full-screen video. The player itself
 * is the static one owned by GoodsDetailSecondView. The activity also listens for clicks, popup
 * events, title-bar events and video URL changes.
 */
public class GoodsDetailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements View.OnClickListener,
        SelectProducrtAttPopupWindow.IOnPopupWindowListener, Titlebar.ITitleBarListener,
        GoodsDetailSecondView.OnVideoRefreshListener {

    /**
     * Obtained in the constructor, registered in onCreate and removed in onDestroy, so the
     * activity is tracked for exactly its created lifetime.
     */
    protected ActivityManager manager;
    protected Context mContext;
    protected MyHttpUtils mHttp;

    public static LinearLayout rootview;
    public static Titlebar mTitlebar;

    /**
     * Number of entries in goods_stores from the last detail response, or 0 when the array is
     * empty or missing. A value above 1 opens the seller popup, and 0 makes dispatchKeyEvent hide
     * the keyboard on Enter.
     */
    public static int mStoreCount;
    /**
     * Set from the sku field of the first store in the list, or 0 when there are no stores.
     */
    public static int mTotalStock;
    public static String mGoodsId;

    /**
     * When false, the next onResume skips the reload and sets this back to true, so one false
     * value suppresses exactly one refresh.
     */
    public static boolean isRefresh = true;

    /**
     * Selected standard id, reset to "" in onCreate; sent as goodsStandardId on every add, buy and
     * popup request when it is non-empty.
     */
    public static String goodsStandards;

    public static GoodsDetailView scrollView;

    private RelativeLayout rl_collectlayout;
    private ImageView iv_collect;
    private ImageView mIvCart;

    private TextView tv_add_car;

    private TextView tv_buy_now;

    private SelectProducrtAttPopupWindow proAttPopupWindow;

    private List<GoodStoreBean> mStoreList;

    /**
     * Request code for the login screens started by onGoToLogin and onCartIconClick; a RESULT_OK
     * reply reloads the cart count in onActivityResult.
     */
    private final int REQUEST_LOGIN = 1;

    private final int REQUEST_COLLECT_LOGIN = 2;

    private ImageView cartAnimImg;
    private ViewGroup anim_mask_layout;
    private ImageView mIvToTop;
    /**
     * 1：已收藏，0:未收藏
     */
    private int isCollection = 0;

    /**
     * One dialog slot shared by every callback; each onStart replaces it, so only the most
     * recently created dialog is dismissed by the later callbacks.
     */
    private CustomDialog mLoadingDailog = null;

    public static GoodsDetailView mGoodsDetailView;
    private static LinearLayout mLlBottom;
    private static View mLlBottomLine;
    private static View mFirstView;
    /**
     * Taken from the car_info_id extra; appended to the detail URL only when it is non-empty.
     */
    public static String mCarSetId;
    /**
     * Seller of the pending buy-now, stored before the request is sent; BuyNowCallBack uses it to
     * choose which store's ordering rules go to the order screen.
     */
    private String mSellerId;
    /**
     * Stored as text because both the single-seller path and the popup path hand it on unchanged
     * as the quantity extra.
     */
    private String mBuyNum;// 立即购买的数量
    private boolean mIsBuyNow;// 多厂家弹框确认后：立即购买为true，加入购物车为false
    private String imageUrl = "";
    /**
     * From the hideAddCar extra, default 0. With 0 the title bar shows the cart and more icons,
     * and with 1 the bottom bar is hidden. Any other value, for example 2, hides the icons but
     * keeps the bottom bar.
     */
    private int mHideAddCar;
    private GSYVideoOptionBuilder mGsyVideoOptionBuilder;
    /**
     * Set by onVideoRefresh and read when the option builder is built; it passes through
     * StringUtils.isEmptyInit first.
     */
    private String mVideoUrl;
    private CollectionCallBack mAddFarCallBack;
    /**
     * Blocks repeat single-seller add or buy requests. It is set just before the post and cleared
     * in onSuccess and onFailure of AddToCarCallBack and BuyNowCallBack.
     */
    private boolean isAdding;
    /**
     * Blocks repeat favourite taps while a collect request is pending; cleared by
     * CollectionCallBack or by a RESULT_OK for REQUEST_COLLECT_LOGIN.
     */
    private boolean isCollecting;
    private int mCartQuantity;
    /**
     * Last parsed detail response, handed whole to scrollView.setViewData for the detail views to
     * render.
     */
    private JSONObject resultObj;

    public GoodsDetailActivity() {
        super();
        // Done in the constructor so the manager exists before onCreate registers this activity
        // with it.
        manager = ActivityManager.getActivityManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager.putActivity(this);
        // The layout must be inflated before initView, because initView looks up the views that
        // the rest of the class uses.
        setContentView(R.layout.act_goods_detail);
        mContext = this;
        // In landscape the status bar is hidden via the decor view; portrait keeps the normal
        // system UI.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        mHttp = new MyHttpUtils(this);
        // Clears any standard left in the static field by an earlier instance, so the first
        // requests go out without goodsStandardId.
        goodsStandards = "";
        // initData must run before initView, because findViewById and initView both read
        // mHideAddCar.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail reload runs here rather than in onCreate, so returning from login or the cart
        // also refreshes the collect state and stores.
        if (isRefresh) {
            if (UserInfo.getInstance().isLogin()) {
                // The cart count is requested only for a logged-in user, because its URL ends with
                // the user id.
                mHttp.doGet(URLConstants.CAR_AMOUNT + UserInfo.getInstance().getUserId(), new GetCarAmoutCallBack());
            }
            // An empty sku makes getGoodsDetail leave the sku parameter out of the URL.
            getGoodsDetail("");
        } else {
            // Re-arms the refresh so only this one resume is skipped.
            isRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.removeActivity(this);
        try {
            // Drops the static bitmap that GoodsDetailFirstView holds, so it does not outlive this
            // screen.
            GoodsDetailFirstView.tryBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        // Hides the title and back button of the shared player before the base class gets it.
        // GoodsDetailSecondView.mVideoPlayer must already be set when the base class asks for the
        // player.
        GoodsDetailSecondView.mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        GoodsDetailSecondView.mVideoPlayer.getBackButton().setVisibility(View.GONE);
        return GoodsDetailSecondView.mVideoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // A fresh ImageView built on each call serves as the placeholder thumbnail until playback
        // starts.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_video_zhanwei);
        // Built from the current mVideoUrl, so it must be rebuilt after the URL changes, which
        // onVideoRefresh does. Gesture control is on, automatic rotation and the full-screen zoom
        // animation are off, and the full-screen lock is on.
        mGsyVideoOptionBuilder = new GSYVideoOptionBuilder()
                .setUrl(StringUtils.isEmptyInit(mVideoUrl))
                .setThumbImageView(imageView)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true) // 是否可以触摸手势操作
                .setRotateViewAuto(false) // 是否旋转播放
                .setLockLand(false) // 是否横屏
                .setShowFullAnimation(false) // 是否动画放大全屏效果
                .setNeedLockFull(true) // 是否需要锁屏全屏
                .setSeekRatio(1);
        return mGsyVideoOptionBuilder;
    }

    @Override
    public void clickForFullScreen() {
        // Full-screen window flags are added only from portrait; onQuitFullscreen removes both
        // flags whatever the orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            final WindowManager.LayoutParams attrs = getWindow().getAttributes(); // 获取界面属性
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // 全屏显示
            getWindow().setAttributes(attrs); // 设置窗口属性
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 设置窗口行为，支持全屏幕显示
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // The base class handles leaving full screen first, then the window flags set in
        // clickForFullScreen are removed.
        super.onQuitFullscreen(url, objects);
        final WindowManager.LayoutParams attrs = getWindow().getAttributes(); // 获取界面属性
        // ANDing with the complement clears only the full-screen bit and keeps every other window
        // flag.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; // 清除全屏标志
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void initData() {
        // Goods id from the launching intent; it is stored statically and appended to every detail
        // URL.
        mGoodsId = getIntent().getStringExtra("goods_id");
        mCarSetId = getIntent().getStringExtra("car_info_id");
        mAddFarCallBack = new CollectionCallBack();
        mStoreList = new ArrayList<GoodStoreBean>();
        // Defaults to 0 when the extra is absent, which shows the cart icons and the bottom bar.
        mHideAddCar = getIntent().getIntExtra("hideAddCar", 0);
    }

    private void initView() {
        findViewById();
        mTitlebar.setTitle("商品详情");
        mTitlebar.showBackIcon(true);
        if (mHideAddCar == 0) {
            mTitlebar.showCartIcon(true);
            mTitlebar.showMoreMsgIcon(true);
        }
        mTitlebar.setListener(this);
        // Listeners are set before setClickable(false), because setOnClickListener makes a view
        // clickable again.
        tv_add_car.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);
        rl_collectlayout.setOnClickListener(this);
        // The three actions stay disabled until GetGoodsDetailCallBack has filled mStoreList and
        // set them clickable.
        tv_add_car.setClickable(false);
        tv_buy_now.setClickable(false);
        rl_collectlayout.setClickable(false);
        // The detail view builds its children here, which must happen before getDetailSecondView
        // can be given the refresh listener.
        scrollView.initView();
        scrollView.getDetailSecondView().setOnVideoRefreshListener(this);
        scrollView.setOnToTopListener(new GoodsDetailView.OnToTopListener() {
            @Override
            public void showToTopView(boolean bl) {
                // The detail view reports when to show the to-top button; clicking it calls
                // scrollView.moveToTop in onClick.
                mIvToTop.setVisibility(bl ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void findViewById() {
        // The bottom bar, its divider and the first view are stored in static fields, so the
        // latest instance overwrites them.
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mLlBottomLine = findViewById(R.id.view_bottom_line);
        mFirstView = findViewById(R.id.first_view);
        mTitlebar = (Titlebar) findViewById(R.id.titlebar);
        scrollView = (GoodsDetailView) findViewById(R.id.goods_detail_view);
        rl_collectlayout = (RelativeLayout) findViewById(R.id.rl_collectlayout);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        mIvCart = (ImageView) findViewById(R.id.titlebar_iv_cart);
        rootview = (LinearLayout) findViewById(R.id.rootview);
        mIvToTop = (ImageView) findViewById(R.id.iv_to_top);
        mIvToTop.setOnClickListener(this);
        // Value 1 removes the whole bottom bar and its divider, so add, buy and favourite cannot
        // be reached.
        if (mHideAddCar == 1) {
            mLlBottom.setVisibility(View.GONE);
            mLlBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the detail URL by appending parameters to GOODS_DETAIL plus the goods id. For goods
     * 12, logged-in user 7, sku "3" and an empty mCarSetId, the result is GOODS_DETAIL followed by
     * "12&user_id=7&sku=3".
     */
    private void getGoodsDetail(String sku) {
        String url = URLConstants.GOODS_DETAIL + mGoodsId;
        if (UserInfo.getInstance().isLogin()) {
            url += "&user_id=" + UserInfo.getInstance().getUserId();
        }
        if (!StringUtils.isEmpty(sku)) {
            url += "&sku=" + sku;
        }
        if (!StringUtils.isEmpty(mCarSetId)) {
            url += "&car_info_id=" + mCarSetId;
        }
        mHttp.doGet(url, new GetGoodsDetailCallBack());
    }

    @Override
    public void onVideoRefresh(String videourl) {
        // The URL must be stored before initVideoBuilderMode, because the base class then calls
        // getGSYVideoOptionBuilder, which reads mVideoUrl.
        mVideoUrl = videourl;
        initVideoBuilderMode();
    }

    @Override
    public void onClick(View v) {
        // Routes the bottom-bar buttons, the favourite area and the to-top button. The title bar's
        // own clicks arrive through the Titlebar listener methods instead.
        switch (v.getId()) {
            case R.id.tv_add_car: //添加到购物车
                addGoodsToCar(v);
                break;
            case R.id.tv_buy_now:
                buyNow();
                break;
            case R.id.rl_collectlayout://点击收藏
                if (UserInfo.getInstance().isLogin()) {
                    // A tap while a collect request is pending is ignored until CollectionCallBack
                    // clears the flag.
                    if (!isCollecting) {
                        isCollecting = true;
                        collectGoods();
                    }
                } else {
                    // Started without a result code, so nothing returns to onActivityResult;
                    // onResume reloads the detail when the user comes back.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("isFromDetail", true);
                    startActivity(intent);
                }
                break;
            case R.id.iv_to_top:
                scrollView.moveToTop();
                break;
            default:
                break;
        }
    }

    /**
     * Three outcomes. An empty store list shows the no-dealer toast. A single store posts BUY_NOW
     * directly. When mStoreCount is above 1, the seller popup opens. Each path except the toast
     * sends a logged-out user to login first.
     */
    private void buyNow() {
        if (StringUtils.isEmpty(mStoreList)) {
            ToastUtils.shortToast(mContext, "对不起，本地区暂时没有经销该商品，我们会尽快开通销售");
            return;
        }
        if (!StringUtils.isEmpty(mStoreList) && mStoreList.size() == 1) {
            if (!UserInfo.getInstance().isLogin()) {
                onGoToLogin();
            } else {
                // Quantity is read from the number field of the first detail view.
                String buyNum = scrollView.getDetailFirstView().getEt_number().getText().toString();
                // Rejects only an empty text or exactly "0"; any other text is sent as typed.
                if (StringUtils.isEmpty(buyNum) || buyNum.equals("0")) {//数量检查
                    ToastUtils.shortToast(mContext, R.string.good_no_number);
                    return;
                }
                if (!isAdding) {
                    isAdding = true;
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
                    params.addBodyParameter("goodsId", "" + mGoodsId);
                    params.addBodyParameter("quantity", "" + buyNum);
                    // Saved here because BuyNowCallBack forwards the quantity and seller to the
                    // order screen.
                    mBuyNum = buyNum;
                    mSellerId = mStoreList.get(0).getSeller_id();
                    params.addBodyParameter("sellerId", mSellerId);
                    // The single-seller path always uses the first store's ordering rules; fields
                    // missing from the response keep the bean's defaults.
                    int is_order_multiple = mStoreList.get(0).getIs_order_multiple();
                    int least_order_number = mStoreList.get(0).getLeast_order_number();
                    params.addBodyParameter("least_order_number", "" + least_order_number);
                    params.addBodyParameter("is_order_multiple", "" + is_order_multiple);
                    // goodsStandardId is added only after a standard has been chosen.
                    if (!StringUtils.isEmpty(goodsStandards)) {
                        params.addBodyParameter("goodsStandardId", goodsStandards);
                    }
                    mHttp.doPost(URLConstants.BUY_NOW, params, new BuyNowCallBack());
                }
            }
        } else if (mStoreCount > 1) {
            if (!UserInfo.getInstance().isLogin()) {
                onGoToLogin();
            } else {
                // Tells onBuyGoods that the popup was opened from buy-now, so it posts to BUY_NOW
                // rather than ADD_TO_CAR.
                mIsBuyNow = true;
                //是否是多厂家,如果是多个厂家弹出弹出框显示厂家
                if (proAttPopupWindow == null) {
                    proAttPopupWindow = new SelectProducrtAttPopupWindow(mContext, mStoreList, imageUrl);
                    proAttPopupWindow.setListener(this);
                    proAttPopupWindow.setFocusable(true);
                    proAttPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // Anchored to the root layout at the bottom centre, with no offset.
                proAttPopupWindow.showAtLocation(findViewById(R.id.rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * 收藏商品
     */
    private void collectGoods() {
        // Adding and removing a favourite use the same endpoint. The server's reply sets the new
        // state, and isCollection is read beforehand only to choose the dialog text.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("goodsId", mGoodsId);
        mHttp.doPost(URLConstants.GOOD_COLLECTION, params, new CollectionCallBack());
    }

    /**
     * 加入购物车
     */
    private void addGoodsToCar(View v) {
        // Same checks and branches as buyNow but posts to ADD_TO_CAR. Quantity and seller are not
        // saved, because the add-to-cart reply needs neither.
        if (StringUtils.isEmpty(mStoreList)) {
            ToastUtils.shortToast(mContext, "对不起，本地区暂时没有经销该商品，我们会尽快开通销售");
            return;
        }
        if (!StringUtils.isEmpty(mStoreList) && mStoreList.size() == 1) {
            if (!UserInfo.getInstance().isLogin()) {
                onGoToLogin();
            } else {
                String buyNum = scrollView.getDetailFirstView().getEt_number().getText().toString();
                if (StringUtils.isEmpty(buyNum) || buyNum.equals("0")) {//数量检查
                    ToastUtils.shortToast(mContext, R.string.good_no_number);
                    return;
                }
                if (!isAdding) {
                    isAdding = true;
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("goodsId", "" + mGoodsId);
                    params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
                    params.addBodyParameter("quantity", "" + buyNum);
                    params.addBodyParameter("sellerId", mStoreList.get(0).getSeller_id());
                    int is_order_multiple = mStoreList.get(0).getIs_order_multiple();
                    int least_order_number = mStoreList.get(0).getLeast_order_number();
                    params.addBodyParameter("least_order_number", "" + least_order_number);
                    params.addBodyParameter("is_order_multiple", "" + is_order_multiple);
                    if (!StringUtils.isEmpty(goodsStandards)) {
                        params.addBodyParameter("goodsStandardId", goodsStandards);
                    }
                    mHttp.doPost(URLConstants.ADD_TO_CAR, params, new AddToCarCallBack());
                }
            }
        } else if (mStoreCount > 1) {
            if (!UserInfo.getInstance().isLogin()) {
                onGoToLogin();
            } else {
                // Tells onBuyGoods to post to ADD_TO_CAR when the popup confirms.
                mIsBuyNow = false;
                //是否是多厂家,如果是多个厂家弹出弹出框显示厂家
                if (proAttPopupWindow == null) {
                    proAttPopupWindow = new SelectProducrtAttPopupWindow(mContext, mStoreList, imageUrl);
                    proAttPopupWindow.setListener(this);
                    proAttPopupWindow.setFocusable(true);
                    proAttPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                proAttPopupWindow.showAtLocation(findViewById(R.id.rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Forgets the dismissed popup so the next add or buy builds a new one.
        if (proAttPopupWindow != null) {
            proAttPopupWindow = null;
        }
    }

    @Override
    public void onBuyGoods(int buyNum, String sellerId, int is_order_multiple, int least_order_number) {
        // Called by the popup with the chosen seller and that seller's ordering rules; a quantity
        // of 0 or less is rejected before any request is built.
        if (buyNum <= 0) {//数量检查
            ToastUtils.shortToast(mContext, R.string.good_no_number);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsId", "" + mGoodsId);
        params.addBodyParameter("userId", UserInfo.getInstance().getUserId());
        params.addBodyParameter("quantity", "" + buyNum);
        params.addBodyParameter("sellerId", sellerId);
        params.addBodyParameter("least_order_number", "" + least_order_number);
        params.addBodyParameter("is_order_multiple", "" + is_order_multiple);
        if (!StringUtils.isEmpty(goodsStandards)) {
            params.addBodyParameter("goodsStandardId", goodsStandards);
        }
        // mIsBuyNow comes from whichever button last opened the popup. Only the buy path stores
        // mBuyNum and mSellerId, because only BuyNowCallBack uses them.
        if (mIsBuyNow) {
            mBuyNum = "" + buyNum;
            mSellerId = sellerId;
            mHttp.doPost(URLConstants.BUY_NOW, params, new BuyNowCallBack());
        } else {
            mHttp.doPost(URLConstants.ADD_TO_CAR, params, new AddToCarCallBack());
        }
    }

    @Override
    public void onGoToLogin() {
        // Clears the singleton's user data before login, so isLogin reports false until the login
        // screen signs a user in again.
        UserInfo.getInstance().setUserName(null);
        UserInfo.getInstance().setLogin(false);
        UserInfo.getInstance().setUserId(null);
        UserInfo.getInstance().setPassword(null);
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("isFromDetail", true);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login returns here before onResume runs, so the cart count is fetched now
        // and onResume then reloads the detail with the new user id.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {//登录界面
            mHttp.doGet(URLConstants.CAR_AMOUNT + UserInfo.getInstance().getUserId(),
                    new GetCarAmoutCallBack());
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_COLLECT_LOGIN) {
            // Re-enables the favourite tap after a login made for collecting.
            isCollecting = false;
        }
    }

    @Override
    public void onCartIconClick() {
        // A logged-out user is sent to login with the same clearing as onGoToLogin; a logged-in
        // user goes to the cart.
        if (!UserInfo.getInstance().isLogin()) {
            UserInfo.getInstance().setUserName(null);
            UserInfo.getInstance().setLogin(false);
            UserInfo.getInstance().setUserId(null);
            UserInfo.getInstance().setPassword(null);
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("isFromDetail", true);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            //跳转到购物车
            Intent intent = new Intent(mContext, CartActivity.class);
            intent.putExtra("isFromDetail", true);
            startActivity(intent);
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Only when the product has no stores does Enter close the soft keyboard and consume the
        // key while the input method is active. Otherwise the key goes through normal dispatch.
        if (mStoreCount == 0) {
            if (e.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus()
                            .getWindowToken(), 0);
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(e);
    }

    /**
     * Flies a copy of the add-to-cart image from the button to the title-bar cart icon. The image
     * is placed on a full-screen overlay at the button's window position, then moved, shrunk and
     * hidden again when the animation ends.
     */
    private void setAnim(View imageview, int[] startLocation) {
        anim_mask_layout = null;
        // A new overlay is created for every add, so each animation has its own layer.
        anim_mask_layout = createAnimLayout();

        anim_mask_layout.addView(imageview);//把动画图片加到这个布局中
        View view = addViewToAnimLayout(anim_mask_layout, imageview,
                startLocation);

        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        mIvCart.getLocationInWindow(endLocation);// 标题栏的购物车图标
        // 计算位移
        int endX = endLocation[0] - startLocation[0] - 48;// 动画位移的X坐标
        // Negative when the cart icon sits above the button. Example: with the button at y 1800
        // and the icon at y 60, endY is -(1800 - 60) = -1740.
        int endY = -(startLocation[1] - endLocation[1]);// 动画位移的y坐标
        // Horizontal travel is linear while vertical travel accelerates, so the combined path
        // curves rather than running straight.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks to half size around the view's own centre over the same 800 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f,
                1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
        scaleAnimation.setFillAfter(true);

        // Passing false lets each child keep its own interpolator; the set's duration of 800 ms
        // applies to all three.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // Shown at the start and set to GONE at the end, so the copy disappears once it
                // reaches the cart.
                imageview.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                imageview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The overlay is added to the window's decor view, so it covers the whole screen above the
        // activity layout.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        // A transparent background keeps the page visible under the flying image.
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Positions the view with margins equal to its start coordinates, so the translations
        // measure from the add-to-cart button.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Handles the detail response. It rebuilds the store list and collect state, selects the main
     * image, and enables the bottom actions, or triggers re-login for the session statuses.
     */
    class GetGoodsDetailCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            // No loading dialog is shown for an activity that is already finishing.
            if (isFinishing()) {
                return;
            }
            mLoadingDailog = CustomDialog.createDialog(GoodsDetailActivity.this, true, "正在加载...");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            // Cleared first, so stores from an earlier response never mix with this one, even when
            // this response carries none.
            mStoreList.clear();
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            resultObj = JSON.parseObject(result);
            if (StringUtils.isEmpty(resultObj)) {
                return;
            }

            // Status 1 means success. The four listed codes send the user to log in again, and
            // every other status is ignored here.
            int status = resultObj.getIntValue("status");
            if (status == 1) {
                String dataJson = resultObj.getString("data");
                // A data field that StringUtils.isJsonEmpty treats as empty only shows a toast;
                // the buttons stay as they were.
                if (StringUtils.isJsonEmpty(dataJson)) {
                    ToastUtils.shortToast(GoodsDetailActivity.this, "未获取到商品详情");
                } else {
                    JSONObject dataObj = resultObj.getJSONObject("data");
                    if (!StringUtils.isEmpty(dataObj)) {

                        String ifCollect = dataObj.getString("isCollection");
                        if (!StringUtils.isEmpty(ifCollect)) {//0:未收藏  1：已收藏
                            // Only "0" and "1" change the state and icon; any other value leaves
                            // both unchanged.
                            if ("0".equals(ifCollect)) {
                                GoodsDetailActivity.this.isCollection = 0;
                                iv_collect.setBackgroundResource(R.drawable.collect_normal);
                            } else if ("1".equals(ifCollect)) {//已收藏
                                GoodsDetailActivity.this.isCollection = 1;
                                iv_collect.setBackgroundResource(R.drawable.collect_pressed);
                            }
                        }

                        JSONArray goodsImagesArr = dataObj.getJSONArray("goods_images");
                        if (!StringUtils.isEmpty(goodsImagesArr)) {
                            String imgPath = "";
                            // Every image is scanned and the last one with is_default equal to 1
                            // wins. Example: flags 0, 1, 1 pick the third file name, and if no
                            // entry is flagged the first image's file name is used.
                            for (int i = 0; i < goodsImagesArr.size(); i++) {
                                JSONObject imagesObj = goodsImagesArr.getJSONObject(i);
                                if (imagesObj.containsKey("is_default") && imagesObj.getIntValue("is_default") == 1) {
                                    imgPath = imagesObj.getString("file_name");
                                }
                            }
                            if (StringUtils.isEmpty(imgPath)) {
                                imgPath = goodsImagesArr.getJSONObject(0).getString("file_name");
                            }
                            // Kept for the seller popup, which is built with this image.
                            imageUrl = imgPath;
                            if (StringUtils.isEmpty(imageUrl)) {
                                imageUrl = "";
                            }
                        }

                        JSONArray goodsStoresArr = dataObj.getJSONArray("goods_stores");
                        if (!StringUtils.isEmpty(goodsStoresArr)) {
                            // Stores appear in response order; the single-seller paths and
                            // mTotalStock use index 0.
                            mStoreCount = goodsStoresArr.size();
                            for (int i = 0; i < goodsStoresArr.size(); i++) {
                                JSONObject goodSobj = goodsStoresArr.getJSONObject(i);
                                GoodStoreBean stores = new GoodStoreBean();
                                stores.setCompany_name(goodSobj.getString("company_name"));
                                stores.setGood_price(goodSobj.getString("good_price"));
                                stores.setBuy_price(goodSobj.getString("buy_price"));
                                stores.setGoods_code(goodSobj.getString("goods_code"));
                                stores.setGoods_id(goodSobj.getString("goods_id"));
                                stores.setSeller_id(goodSobj.getString("seller_id"));
                                stores.setSku(goodSobj.getIntValue("sku"));
                                stores.setTitle(goodSobj.getString("title"));
                                stores.setUnit_title(goodSobj.getString("unit_title"));
                                stores.setVolumn(goodSobj.getIntValue("volumn"));
                                // The ordering rules are copied only when both keys are present;
                                // otherwise the bean keeps its defaults.
                                if (goodSobj.containsKey("is_order_multiple") && goodSobj.containsKey("least_order_number")) {
                                    stores.setIs_order_multiple(goodSobj.getIntValue("is_order_multiple"));
                                    stores.setLeast_order_number(goodSobj.getIntValue("least_order_number"));
                                }
                                mStoreList.add(stores);
                            }
                            mTotalStock = mStoreList.get(0).getSku();

                            tv_add_car.setBackgroundColor(getResources().getColor(R.color.yellow));
                            tv_buy_now.setBackgroundColor(getResources().getColor(R.color.main_orange));
                            tv_add_car.setClickable(true);
                            tv_buy_now.setClickable(true);
                        } else {
                            // With no stores the buttons turn grey, but they are still made
                            // clickable below, so a tap shows the no-dealer toast.
                            mStoreCount = 0;
                            mTotalStock = 0;
                            tv_add_car.setBackgroundColor(getResources().getColor(R.color.gray_8e));
                            tv_buy_now.setBackgroundColor(getResources().getColor(R.color.gray_61));
                        }
                    }
                    // The whole response goes to the detail views, and all three actions become
                    // clickable from here on.
                    scrollView.setViewData(resultObj);
                    tv_add_car.setClickable(true);
                    tv_buy_now.setClickable(true);
                    rl_collectlayout.setClickable(true);
                }
            } else {
                //重新登录
                if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsDetailActivity.this, true);
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // Only the dialog is closed. After a failed first load the actions stay unclickable
            // until a later load succeeds.
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Reads the cart count and shows it on the title bar. The four session statuses trigger
     * re-login, and other failures are ignored silently.
     */
    class GetCarAmoutCallBack extends MyHttpCallback {

        @Override
        public void onSuccess(String result) {
            JSONObject jsonObj = JSONObject.parseObject(result);
            if (StringUtils.isEmpty(jsonObj)) {
                return;
            }
            int status = jsonObj.getIntValue("status");
            if (status == 1) {
                JSONObject dataObj = jsonObj.getJSONObject("data");
                if (!StringUtils.isEmpty(dataObj)) {
                    String cartCount = dataObj.getString("cartCount");
                    // A negative count leaves the title-bar number unchanged.
                    if (Integer.parseInt(cartCount) >= 0) {
                        mTitlebar.setCartQuantity(Integer.parseInt(cartCount));
                    }
                }
            } else {
                //重新登录
                if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsDetailActivity.this, true);
                }

            }

        }
    }

    class AddToCarCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GoodsDetailActivity.this, true, "加入购物车..");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            // Cleared before parsing, so the next add or buy tap is accepted even if the reply is
            // unusable.
            isAdding = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject obj = JSON.parseObject(result);
            int status = obj.getIntValue("status");
            String msg = obj.getString("msg");
            if (StringUtils.isEmpty(obj)) {
                return;
            }
            if (status == 1) {
                JSONObject dataObj = obj.getJSONObject("data");
                if (!StringUtils.isEmpty(dataObj)) {
                    // The server's total replaces the title-bar count rather than adding to it.
                    int total = dataObj.getIntValue("total"); // 购物车里的商品总数
                    mTitlebar.setCartQuantity(total);
                    // 设置加入购物车的动画效果
                    // 获取添加加入购物车按钮的坐标
                    int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                    // Window coordinates of the button serve as the start point of the flying
                    // animation.
                    tv_add_car.getLocationInWindow(startLocation);// 获取按钮在屏幕的位置
                    cartAnimImg = new ImageView(GoodsDetailActivity.this);// 动画使用的图片

                    cartAnimImg.setImageResource(R.drawable.button_add_to_cart);// 设置动画图片
                    setAnim(cartAnimImg, startLocation);// 开始执行动画
                    ToastUtils.shortToast(mContext, R.string.good_add_cart_success);
                }
            } else {
                //重新登录
                if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsDetailActivity.this, true);
                } else {
                    // For failures other than the re-login codes, the server's msg is shown.
                    Utils.toast(GoodsDetailActivity.this, msg);
                }
            }
            // After any reply the popup is reset: its busy flag is cleared, the quantity goes back
            // to "1", and it is dismissed and forgotten.
            if (proAttPopupWindow != null) {
                proAttPopupWindow.isAdding = false;
                if (proAttPopupWindow.goods_num != null) {
                    proAttPopupWindow.goods_num.setText("1");
                }
                proAttPopupWindow.dismiss();
                proAttPopupWindow = null;
            }
        }

        @Override
        public void onFailure(Throwable e) {
            isAdding = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class CollectionCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            String message = "";
            // The current state chooses the dialog text: 0 means adding a favourite and 1 means
            // removing one.
            if (isCollection == 0) {//加入收藏中
                message = "加入收藏...";
            } else if (isCollection == 1) {//取消收藏中
                message = "取消收藏...";
            }
            mLoadingDailog = CustomDialog.createDialog(GoodsDetailActivity.this, true,
                    message);
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            isCollecting = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject obj = JSON.parseObject(result);
            String message = obj.getString("msg");
            int status = obj.getIntValue("status");
            if (status == 1) {
                String dataJson = obj.getString("data");
                // A reply whose data is empty or exactly "{}" leaves the icon and state unchanged.
                if (!StringUtils.isEmpty(dataJson) && !"{}".equals(dataJson)) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    String ifCollect = dataObj.getString("isCollection");
                    if (!StringUtils.isEmpty(ifCollect)) {// 0:未收藏  1:已收藏
                        // The server's isCollection is the new state, so its 0 or 1 sets both the
                        // icon and the toast.
                        if ("0".equals(ifCollect)) {//未收藏
                            isCollection = 0;
                            iv_collect.setBackgroundResource(R.drawable.collect_normal);
                            Utils.toast(GoodsDetailActivity.this, "已取消收藏");
                        } else if ("1".equals(ifCollect)) {//已收藏
                            isCollection = 1;
                            iv_collect.setBackgroundResource(R.drawable.collect_pressed);
                            Utils.toast(GoodsDetailActivity.this, "收藏成功");
                        }
                    }
                }
            } else {
                //重新登录
                if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsDetailActivity.this, true);
                } else {
                    ToastUtils.shortToast(GoodsDetailActivity.this, message);
                }
            }

        }

        @Override
        public void onFailure(Throwable e) {
            isCollecting = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    class BuyNowCallBack extends MyHttpCallback {

        @Override
        public void onStart() {
            mLoadingDailog = CustomDialog.createDialog(GoodsDetailActivity.this, true, "加入购物车..");
            mLoadingDailog.show();
        }

        @Override
        public void onSuccess(String result) {
            // Cleared before parsing, as in AddToCarCallBack, so a failed reply still frees the
            // buttons.
            isAdding = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
            JSONObject obj = JSON.parseObject(result);
            int status = obj.getIntValue("status");
            String msg = obj.getString("msg");
            if (StringUtils.isEmpty(obj)) {
                return;
            }
            if (status == 1) {
                // The raw data string is forwarded unchanged to OrderSubmitActivity with buyNow
                // set to true.
                String data = obj.getString("data");
                if (!StringUtils.isEmpty(data)) {
                    Intent intent = new Intent(GoodsDetailActivity.this, OrderSubmitActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("buyNow", true);
                    intent.putExtra("goodsId", mGoodsId);
                    intent.putExtra("sellerId", mSellerId);
                    // Sends "" rather than an empty or null value as the goodsStandards extra.
                    if (StringUtils.isEmpty(goodsStandards)) {
                        goodsStandards = "";
                    }
                    intent.putExtra("goodsStandards", goodsStandards);
                    String buyNum = mBuyNum;
                    intent.putExtra("quantity", buyNum);
                    // Starts from the first store and is replaced by each store whose seller id
                    // equals mSellerId, so the last match wins. Example: stores from sellers a, b,
                    // c with mSellerId b give b's rules.
                    GoodStoreBean store = mStoreList.get(0);
                    for (GoodStoreBean s : mStoreList) {
                        if (s.getSeller_id().equals(mSellerId)) {// 多厂家时为弹框所选的厂家
                            store = s;
                        }
                    }
                    int is_order_multiple = store.getIs_order_multiple();
                    int least_order_number = store.getLeast_order_number();
                    intent.putExtra("least_order_number", least_order_number);
                    intent.putExtra("is_order_multiple", is_order_multiple);
                    startActivity(intent);
                }

            } else {
                //重新登录
                if (status == 42170 || status == 42171 || status == 42172 || status == 42173) {
                    LoginUtils.loginAgain(GoodsDetailActivity.this, true);
                } else {
                    Utils.toast(GoodsDetailActivity.this, msg);
                }
            }
            // The popup is cleaned up only while it is still showing; a popup that is already
            // closed has been nulled by onDismiss.
            if (proAttPopupWindow != null && proAttPopupWindow.isShowing()) {
                proAttPopupWindow.isAdding = false;
                proAttPopupWindow.dismiss();
                proAttPopupWindow = null;
            }
        }

        @Override
        public void onFailure(Throwable e) {
            isAdding = false;
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    /**
     * Stores the chosen standard and reloads the detail with it as the sku parameter, so price and
     * stores follow the choice.
     */
    public void onGoodsStandardsSelect2(String standardsId) {
        goodsStandards = standardsId;
        getGoodsDetail(standardsId);
    }

    /**
     * Only stores the standard, without a reload; later add, buy and popup requests pick it up.
     */
    public void setGoodsStandards(String key) {
        goodsStandards = key;
    }


    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Answers the base class with true for automatic rotation while this detail screen is
        // shown.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showMessage(String message) {
        // Shows a short toast with the given message.
        ToastUtils.shortToast(mContext, message);
    }
}
