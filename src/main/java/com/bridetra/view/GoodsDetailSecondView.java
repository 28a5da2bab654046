/*
 * Second page of the goods detail screen, which switches between an HTML detail view with an
 * optional video and a car maintenance list. init must be called after the layout is inflated and
 * before setData, because it looks up the child views and creates the lists that setData fills.
 * The touch listeners for the WebView and both lists decide on each move whether the parent
 * GoodsDetailView may take over the gesture, so an inner view scrolls its own content until it is
 * at its top. setData fills the video, store prices, HTML and maintenance list from one JSON
 * response, and changeView switches the visible part when a tab title is clicked.
 */
package com.bridetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.adapter.list.GoodDetailImagesAdapter;
import com.bridetra.adapter.list.GoodsParameterAdapter;
import com.bridetra.adapter.list.GoodsarMaintenanceAdapter;
import com.bridetra.bean.CarMaintenanceBean;
import com.bridetra.bean.GoodsParamaterBean;
import com.bridetra.utils.StringUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailSecondView extends LinearLayout implements View.OnClickListener {

    private ListView product_list;
    private ListView car_maintenance_list;
    private WebView prodct_webView;
    /**
     * These static fields are shared by every instance, and each call to init overwrites them with
     * the latest instance's views.
     */
    private static LinearLayout product_attribute_layout;
    private TextView tv_param, tv_detail;

    /**
     * These hold the start and current Y of a drag. All three touch listeners share them, and each
     * ACTION_DOWN resets y1.
     */
    private float y1 = 0, y2 = 0;

    private static View viewLine;
    private static FrameLayout mFlGoodDetail;
    private GoodsParameterAdapter list_adapter;
    private GoodsarMaintenanceAdapter maintenanceAdapter;
    private GoodDetailImagesAdapter mDetailImageAdapter;
    private OnVideoRefreshListener mOnVideoRefreshListener;
    private static Context mContext;
    /**
     * These two colors are resolved once here. changeView uses them to mark the selected tab title
     * red and the others normal.
     */
    private int textColorRed;
    private int textColorNormal;
    private GoodsDetailView mScrollView;
    /**
     * This player is public and static, so other code can reach it without an instance. It stays
     * null until init assigns it.
     */
    public static StandardGSYVideoPlayer mVideoPlayer;

    private TextView mTvCarMaintenance;
    private List<CarMaintenanceBean> carMaintenanceList;
    private List<GoodsParamaterBean> para_lists;
    private ImageView mIvCarMaintenanceLine;
    /**
     * The video URL from the last setData. mIsHasVideo decides whether the player is shown again
     * when the detail tab is selected.
     */
    public String mVideoUrl;
    private boolean mIsHasVideo;

    /**
     * The listener is called only when setData finds a non-empty video_url.
     */
    public void setOnVideoRefreshListener(OnVideoRefreshListener onVideoRefreshListener) {
        mOnVideoRefreshListener = onVideoRefreshListener;
    }

    public interface OnVideoRefreshListener {
        void onVideoRefresh(String url);
    }

    /**
     * Used when the view is inflated from XML. Child views are looked up later, in init, not here.
     */
    public GoodsDetailSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textColorRed = getResources().getColor(R.color.title_bg);
        textColorNormal = getResources().getColor(R.color.goods_cnd_txt);
    }

    /**
     * The scrollView passed in is the parent that the touch listeners below allow or block from
     * intercepting. The detail tab starts highlighted red and the parameter tab starts normal.
     */
    public void init(GoodsDetailView scrollView) {
        mScrollView = scrollView;
        para_lists = new ArrayList<>();
        carMaintenanceList = new ArrayList<>();
        product_list = findViewById(R.id.prodect_list);
        car_maintenance_list = findViewById(R.id.car_maintenance_list);
        tv_detail = findViewById(R.id.tv_detail);
        tv_param = findViewById(R.id.tv_param);
        tv_detail.setTextColor(getResources().getColor(R.color.title_bg));
        tv_param.setTextColor(getResources().getColor(R.color.goods_cnd_txt));
        mIvCarMaintenanceLine = findViewById(R.id.iv_car_maintenance_line);
        mTvCarMaintenance = findViewById(R.id.tv_car_maintenance);
        tv_detail.setOnClickListener(this);
        tv_param.setOnClickListener(this);
        mTvCarMaintenance.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);
        mFlGoodDetail = findViewById(R.id.fl_goods_detail);
        product_attribute_layout = findViewById(R.id.product_attribute_layout);
        prodct_webView = findViewById(R.id.prodect_webview);
        WebSettings settings = prodct_webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");//设置网页的默认编码格式

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//让网页自适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);
        //是否允许在WebView中支持多窗口。默认值false,需要实现onCreateWindow(WebView, boolean, boolean, Message)
        settings.setSupportMultipleWindows(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setDomStorageEnabled(true);
        // Example: ACTION_DOWN at y1=100, then MOVE to y2=115 while the WebView's scrollY is 0.
        // The gap of 15 is more than 10, so the parent may intercept and scroll back toward page
        // one. If scrollY were 40, the parent stays blocked and the WebView scrolls its own
        // content. ACTION_UP always releases the parent.
        prodct_webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
                    y1 = event.getY();
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    y2 = event.getY();
                    // 向下滑动时,内容网页视图未滑到顶端时,通知ScrollView拦截其事件(触屏事件交由网页处理),
                    // 反之不拦截(触屏事件交由ScrollView处理)
                    Log.i("good", "y2=" + y2 + "   y1=" + y1 + "   scrollY=" + prodct_webView.getScrollY());
                    // Only a downward drag of more than 10 pixels, made when the page is already
                    // at its top, hands the gesture back.
                    if (prodct_webView.getScrollY() == 0 && y2 - y1 > 10) {
                        // 不拦截
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else { // 拦截
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the WebView still handle the event itself.
                return false;
            }
        });
        // The list counts as at its top when its first visible child's top is 0. With no children
        // the else branch runs, so the parent stays blocked during the move.
        product_list.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
                    y1 = event.getY();
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    y2 = event.getY();
                    // 向下滑动时,列表未滑到顶端时,通知ScrollView拦截其事件(触屏事件交由列表处理),
                    // 反之不拦截(触屏事件交由ScrollView处理)
                    if (product_list.getChildCount() > 0 && product_list.getChildAt(0).getTop() == 0 && y2 - y1 > 10) {
                        // 不拦截
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else { // 拦截
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // This repeats the list rule for the maintenance list and shares y1 and y2 with the other
        // two listeners.
        car_maintenance_list.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
                    y1 = event.getY();
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    y2 = event.getY();
                    // 向下滑动时,列表未滑到顶端时,通知ScrollView拦截其事件(触屏事件交由列表处理),
                    // 反之不拦截(触屏事件交由ScrollView处理)
                    if (car_maintenance_list.getChildCount() > 0 && car_maintenance_list.getChildAt(0).getTop() == 0 && y2 - y1 > 10) {
                        // 不拦截
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    } else { // 拦截
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        mVideoPlayer = findViewById(R.id.detail_player);

    }

    /**
     * Reads data.goods_info.video_url, data.goods_stores, data.detail_images and the top-level
     * carMaintenance key. Parts are skipped when StringUtils reports them empty.
     */
    public void setData(JSONObject mjsonobject) {
        JSONObject data = mjsonobject.getJSONObject("data");
        if (!StringUtils.isEmpty(data)) {
            JSONObject goodsInfo = data.getJSONObject("goods_info");
            if (!StringUtils.isEmpty(goodsInfo)) {
                // Exceptions from reading video_url, changing the player and calling the listener
                // are caught and printed, so the rest of setData still runs.
                try {
                    mVideoUrl = goodsInfo.getString("video_url");
                    if (!StringUtils.isEmpty(mVideoUrl)) {
                        mIsHasVideo = true;
                        mVideoPlayer.setVisibility(VISIBLE);
                        if (mOnVideoRefreshListener != null) {
                            mOnVideoRefreshListener.onVideoRefresh(mVideoUrl);
                        }
                    } else {
                        mIsHasVideo = false;
                        mVideoPlayer.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONArray goodsStores = data.getJSONArray("goods_stores");
            // Each store becomes one bean: title is the name and good_price is the value.
            // para_lists is not cleared here, so entries from an earlier call remain.
            for (int i = 0; i < goodsStores.size(); i++) {
                GoodsParamaterBean goodsParamaterBean = new GoodsParamaterBean();
                JSONObject jsondata = goodsStores.getJSONObject(i);
                String title = jsondata.getString("title");
                String price = jsondata.getString("good_price");
                goodsParamaterBean.setPro_name(title);
                goodsParamaterBean.setValue(price);
                para_lists.add(goodsParamaterBean);
            }
            list_adapter = new GoodsParameterAdapter(mContext, para_lists);
            product_list.setAdapter(list_adapter);
            String detailImages = data.getString("detail_images");
            // The parameter list is hidden after its adapter is set, whatever the data.
            product_list.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(detailImages)) {//详情
                // The raw detail_images markup goes straight into the body. The CSS makes images
                // full width with auto height, limits tables to 95% width, and hides br tags.
                String weiBoBody = "<html> \n" +
                        "<head> \n" +
                        "<style type='text/css'>" +
                        "body{ font-size:10pt} " +
                        "img{width: 100% !important;height: auto;}" +
                        "table{width:95%!important}" +
                        "p{margin:0;padding;0}" +
                        "br{height:0;display:none;}" +
                        "</style>\n" +
                        "<script>" + "function ResizeImages(){" + "var myimg,oldwidth;" + "var maxwidth=320;" +
                        "for(i=0;i <document.images.length;i++){" +
                        "myimg = document.images[i];" +
                        "if(myimg.width > maxwidth){" +
                        "oldwidth = myimg.width;" + "myimg.width = maxwidth;" + "myimg.height = myimg.height * (maxwidth/oldwidth);" +
                        "}" +
                        "}" + "</script>" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">"
                        + "<body>"
                        + detailImages + "</body> \n "
                        + "</html>";
                try {
                    // With a null base URL, relative links in the markup have no page to resolve
                    // against.
                    prodct_webView.loadDataWithBaseURL(null, weiBoBody, "text/html", "utf-8", null);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // carMaintenance is read from the top-level object, not from data.
            String maintenanceJSON = mjsonobject.getString("carMaintenance");

            // The exact string "[[]]" hides the separator line, the title and the list, then
            // leaves the method.
            if ("[[]]".equals(maintenanceJSON)) {
                mIvCarMaintenanceLine.setVisibility(View.GONE);
                mTvCarMaintenance.setVisibility(View.GONE);
                car_maintenance_list.setVisibility(View.GONE);
                return;
            }
            //保养
            if (!StringUtils.isJsonEmpty(maintenanceJSON)) {
                carMaintenanceList = JSON.parseArray(maintenanceJSON, CarMaintenanceBean.class);
                maintenanceAdapter = new GoodsarMaintenanceAdapter(mContext, carMaintenanceList);
                car_maintenance_list.setAdapter(maintenanceAdapter);
                mIvCarMaintenanceLine.setVisibility(View.VISIBLE);
                mTvCarMaintenance.setVisibility(View.VISIBLE);
            } else {
                car_maintenance_list.setVisibility(View.GONE);
            }


        }


    }

    @Override
    public void onClick(View v) {
        // Clicks on the three tab titles are routed by view id.
        changeView(v.getId());
    }

    /**
     * 隐藏第三个ImageView并屏蔽其点击事件
     *
     * @param viewGroup
     */
    private void getButtons(ViewGroup viewGroup) {
        if (viewGroup == null)
            return;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                if (i == 2) {
                    iv.setVisibility(View.INVISIBLE);
                    // 不仅隐藏了，还不响应点击事件。
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            } else if (v instanceof ViewGroup) {
                getButtons((ViewGroup) v);
            }
        }
    }

    /**
     * Each of the three checks runs on its own: the chosen tab turns red and the others turn
     * normal. Example: for tv_car_maintenance, the detail text goes normal and the WebView gone,
     * the param text goes normal, then the player is hidden and the maintenance list is shown.
     * product_list ends GONE in both branches of the tv_param check.
     */
    private void changeView(int id) {
        if (id == R.id.tv_detail) {
            tv_detail.setTextColor(textColorRed);
            prodct_webView.setVisibility(View.VISIBLE);
            // Exceptions thrown while changing the player's visibility are caught and printed.
            try {
                if (mIsHasVideo) {
                    mVideoPlayer.setVisibility(VISIBLE);
                } else {
                    mVideoPlayer.setVisibility(GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            car_maintenance_list.setVisibility(View.GONE);

        } else {
            tv_detail.setTextColor(textColorNormal);
            prodct_webView.setVisibility(View.GONE);
        }
        if (id == R.id.tv_param) {
            tv_param.setTextColor(textColorRed);
            product_list.setVisibility(View.GONE);
        } else {
            tv_param.setTextColor(textColorNormal);
            product_list.setVisibility(View.GONE);
        }
        if (id == R.id.tv_car_maintenance) {
            if (mIsHasVideo) {
                try {
                    mVideoPlayer.setVisibility(GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            car_maintenance_list.setVisibility(View.VISIBLE);
            mTvCarMaintenance.setTextColor(textColorRed);
        } else {
            mTvCarMaintenance.setTextColor(textColorNormal);
            car_maintenance_list.setVisibility(View.GONE);
        }
    }

}
