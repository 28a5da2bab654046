/*
 * Shows the lower page of the credits goods detail, rendering the goods rich-text content in a
 * WebView. init must be called first with the outer CreditsGoodsDetailView: it binds the views,
 * configures the WebView and installs a touch listener that decides, per gesture, whether the
 * outer view may intercept the drag. setData then wraps the data.goods content in an HTML page
 * with styles and loads it, swallowing any exception from missing fields.
 */
package com.bridetra.view.jfshop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridetra.R;
import com.bridetra.utils.StringUtils;

public class CreditsGoodsDetailSecondView extends LinearLayout implements View.OnClickListener{

    private TextView tv_detail;
    private WebView prodct_webView;
    /**
     * Outer paging view whose interception the WebView touch listener switches on and off.
     */
    private CreditsGoodsDetailView mScrollView;

    public CreditsGoodsDetailSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(CreditsGoodsDetailView scrollView){
        mScrollView = scrollView;
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_detail.setTextColor(getResources().getColor(R.color.default_bg_red));
        tv_detail.setOnClickListener(this);
        prodct_webView = (WebView)findViewById(R.id.prodect_webview);
        prodct_webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Single-column layout together with overview mode fits wide content to the view width.
        prodct_webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        prodct_webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        prodct_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许在webview中打开新窗口
        prodct_webView.getSettings().setLoadWithOverviewMode(true);
        prodct_webView.getSettings().setBlockNetworkImage(false);// 不阻止加载网络图片
        prodct_webView.getSettings().setAppCacheEnabled(true);
        prodct_webView.getSettings().setSupportMultipleWindows(false);
        prodct_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cache use is turned off, so resources the page references are fetched from the network
        // each time.
        prodct_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        prodct_webView.getSettings().setJavaScriptEnabled(true);
        // 不显示缩放工具
        prodct_webView.getSettings().setBuiltInZoomControls(false);
        // 让页面支持可以通过设置的meta标签的缩放
        prodct_webView.getSettings().setSupportZoom(true);
        // A wide viewport with zoom supported lets the page's viewport meta tag control scaling
        // while the on-screen zoom buttons stay hidden.
        prodct_webView.getSettings().setUseWideViewPort(true);
        prodct_webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        prodct_webView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down stores the start Y and blocks the outer view from intercepting, so the
                // WebView scrolls its own content.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    y1 = event.getY();
                    mScrollView.requestDisallowInterceptTouchEvent(true);

                }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    y2 = event.getY();
                    // Only when the WebView is at its top and the finger has moved down more than
                    // 50 px since down does the outer view get the drag back, letting a pull-down
                    // return to page one; down at 300 and a move at 360 gives 60, which qualifies.
                    if(prodct_webView.getScrollY() == 0 && y2 - y1 >50){
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }else{
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }

                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves every event to the WebView's own handling as well.
                return false;
            }

        });
    }

    /**
     * Shared between touch callbacks: y1 from the down event, y2 from the latest move.
     */
    private float y1=0,y2=0;

    /**
     * 设置请求到的详情的数据
     */
    public void setData(JSONObject jobj){

        try {
            JSONObject mobs = jobj.getJSONObject("data");

            JSONObject dobs = mobs.getJSONObject("goods");
            //设置图文详情
            String content = dobs.getString("content");
            content = "" + content;
            if (!StringUtils.isEmpty(content)){
                // The CSS forces images to full width with auto height and tables to 95%; with a
                // null base URL, relative links in the content resolve against about:blank.
                prodct_webView.loadDataWithBaseURL(null, "<html> \n" + "<head> \n" + "<style type='text/css'>body{ font-size:10pt} img{width: 100% !important;height: auto;}table{width:95%!important}p{margin:0;padding;0}br{height:0;display:none;}</style>"
                        
                        + "\n"
                        + "<script>function ResizeImages(){var myimg,oldwidth;var maxwidth=320;for(i=0;i <document.images.length;i++){myimg = document.images[i];if(myimg.width > maxwidth){oldwidth = myimg.width;myimg.width = maxwidth;myimg.height = myimg.height * (maxwidth/oldwidth);}}"
                        + "</script>"
                        + "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">"
                        + "<body>"
                        + content
                        + "</body> \n"
                        + " </html>", "text/html", "utf-8", null);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        changeView(viewID);
    }

    private void changeView(int viewID) {
    }

}
