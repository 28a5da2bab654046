/*
 * Shows one topic page. It fetches the topic by GET using the current user id and the "adsValue"
 * extra, then shows the topic's mobile image and optional description. From categoryType and the
 * first entry of relationData, displayTheme prepares a pending intent in the intent field and,
 * through refreshCommit, sets mIsBack. A later tap on the commit button either finishes the page
 * or starts that intent. Tapping the image opens GoodsImageActivity with mImgDatas, which holds
 * only that one image.
 */
package com.bridetra.activity.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.activity.goods.GoodsDetailActivity;
import com.bridetra.activity.goods.GoodsImageActivity;
import com.bridetra.activity.goods.GoodsListActivity;
import com.bridetra.bean.ImageAdsBean;
import com.bridetra.bean.ThemeBean;
import com.bridetra.bean.UserInfo;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.utils.StringUtils;
import com.bridetra.utils.Utils;
import com.bridetra.utils.constant.URLConstants;
import com.bridetra.utils.http.MyHttpCallback;
import com.bridetra.utils.http.MyHttpUtils;
import com.bridetra.view.CustomDialog;
import com.bridetra.view.Titlebar;
import com.bridetra.view.image.ImageView1_1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题页面，点击具体的专题进行显示
 */
public class ThemeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display options use the loading placeholder and RGB_565, which takes half the memory per
     * pixel of ARGB_8888.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageView1_1 mIvImg;
    /**
     * Null until displayTheme finds the ids its categoryType needs. While null and mIsBack is
     * false, the commit button does nothing.
     */
    private Intent intent;
    /**
     * Holds exactly one entry after a successful load: the topic's mobile image, passed to the
     * image viewer.
     */
    private List<ImageAdsBean> mImgDatas;
    private CustomDialog mLoadingDailog = null;
    private LinearLayout mLlThemeDesc;
    private TextView mTvCommit,mTvDesc;
    private Titlebar mTitleBar;
    private String mAdsValue;
    /**
     * Defaults to false, so a tap on commit before the response arrives finds a null intent and is
     * ignored.
     */
    private boolean mIsBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_theme);

        // 得到ImageLoader的实例(使用单例模式)
        imageLoader = ImageLoader.getInstance();
        // 初始化ImageLoader(需要传入一个ImageLoaderConfiguration实例)
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = ImageLoaderUtils.getDefaultOptions(
                R.drawable.image_loading, Bitmap.Config.RGB_565);

        mHttp = new MyHttpUtils(this);
        mTitleBar=(Titlebar) findViewById(R.id.titlebar);
        mIvImg=(ImageView1_1) findViewById(R.id.iv_theme);
        mTvDesc=(TextView) findViewById(R.id.tv_desc);
        mTvCommit=(TextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);

        mIvImg.setOnClickListener(this);
        mLlThemeDesc=(LinearLayout) findViewById(R.id.ll_theme_desc);
        // Appended as the ztId query value. A missing extra becomes the text "null" through string
        // concatenation.
        mAdsValue=getIntent().getStringExtra("adsValue");
        String title=getIntent().getStringExtra("title");
        mTitleBar.setTitle(StringUtils.isEmptyInit(title));

        mImgDatas=new ArrayList<ImageAdsBean>();
        getInfo();
    }

    /**
     * 获取专题详情
     */
    private void getInfo(){
        // Builds the query by hand, assuming THEME_URL has no query of its own. For example,
        // logged-in user 42 and adsValue "7" give THEME_URL?user_id=42&ztId=7. A guest gets
        // user_id=0.
        String url=URLConstants.THEME_URL;
        if(UserInfo.getInstance().isLogin()){
            url +="?user_id="+UserInfo.getInstance().getUserId();
        }else{
            url +="?user_id=0";
        }

        url +="&ztId="+mAdsValue;
        mHttp.doGet(url, new GetInfoCallBack());
    }


    class GetInfoCallBack extends MyHttpCallback{
        @Override
        public void onStart() {
            // The dialog is created once and reused. It is not shown once the activity is
            // finishing, which avoids a window error after the page closes.
            if (mLoadingDailog == null) {
                mLoadingDailog = CustomDialog.createDialog(ThemeActivity.this, true, "正在加载...");
            }
            if (mLoadingDailog != null && !isFinishing()) {
                mLoadingDailog.show();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }

        @Override
        public void onSuccess(String t) {
            // An empty response or a status other than 1 skips all display work, but the dialog is
            // still dismissed at the end.
            if(!Utils.isNull(t)){
                JSONObject json=JSONObject.parseObject(t);
                int status=json.getIntValue("status");
                if(status==1){
                    if(!StringUtils.isEmpty(json)){
                        JSONObject dataObj=json.getJSONObject("data");
                        int categoryType=dataObj.getIntValue("categoryType");
                        String mobileImage=StringUtils.isEmptyInit(dataObj.getString("mobileImage"));
                        // Cleared before adding, so a repeated success still leaves a single
                        // image.
                        mImgDatas.clear();
                        ImageAdsBean ims=new ImageAdsBean();
                        ims.setUrl(mobileImage);
                        mImgDatas.add(ims);
                        imageLoader.displayImage(mobileImage,
                                mIvImg, options);
                        String description=dataObj.getString("description");
                        // An empty description hides the whole description block, not just the
                        // text.
                        if(StringUtils.isEmpty(description)){
                            //隐藏掉
                            mLlThemeDesc.setVisibility(View.GONE);
                        }else{
                            mLlThemeDesc.setVisibility(View.VISIBLE);
                            mTvDesc.setText(description);
                        }
                        String relationData=dataObj.getString("relationData");

                        if(!StringUtils.isEmpty(relationData)){
                            try {
                                // Only the first parsed bean drives the button. A parse exception
                                // is printed and leaves the button's state and intent unchanged.
                                List<ThemeBean> mBeans=JSON.parseArray(relationData,ThemeBean.class);
                                if(!StringUtils.isEmpty(mBeans)){
                                    displayTheme(categoryType,mBeans.get(0));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }

            if (mLoadingDailog != null) {
                mLoadingDailog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_theme:
                // ArrayList is Serializable, which makes the cast valid for the bundle.
                if(mImgDatas!=null&&mImgDatas.size()>0){
                    Intent intent = new Intent(mContext, GoodsImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgs", (Serializable) mImgDatas);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.tv_commit:
                // In back mode the page closes. Otherwise the intent prepared by displayTheme is
                // started, if there is one.
                if(mIsBack){
                    finish();
                }else{
                    if(intent!=null){
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    /**
     * Records the mode that onClick reads and switches the button label between its back and join
     * texts.
     */
    private void refreshCommit(boolean isBack) {
        mIsBack=isBack;
        if(mIsBack){
            mTvCommit.setText("返回");
        }else{
            mTvCommit.setText("马上参加");
        }
    }

    /**
     * categoryType 1 needs a brand id, 2 a category id, 3 both, and 4 a goods id. With the needed
     * ids, 1 to 3 target GoodsListActivity with "from" set to brand, category or brandAndCate, and
     * 4 targets GoodsDetailActivity. Without them the button switches to back mode. Any other type
     * leaves the intent and mode untouched. For example, type 3 with a category id but an empty
     * brand id sets back mode.
     */
    private void displayTheme(int categoryType,ThemeBean themeBean){
        if(themeBean!=null){
            if(categoryType==1){
                if(!StringUtils.isEmpty(themeBean.getBrandId())){
                    refreshCommit(false);
                    intent = new Intent(this, GoodsListActivity.class);
                    // Concatenating with "" turns the id into a String extra, whatever its
                    // declared type.
                    intent.putExtra("cate_id", "" + themeBean.getBrandId());
                    intent.putExtra("name", StringUtils.isEmptyInit(themeBean.getBrandTitle()));
                    intent.putExtra("from", "brand");
                    intent.putExtra("goodsName", "");
                }else{
                    refreshCommit(true);
                }


            }else if(categoryType==2){
                if(!StringUtils.isEmpty(themeBean.getCategoryId())){
                    refreshCommit(false);
                    intent = new Intent(this, GoodsListActivity.class);
                    intent.putExtra("name", StringUtils.isEmptyInit(themeBean.getCategoryTitle()));
                    intent.putExtra("cate_id", "" + themeBean.getCategoryId());
                    intent.putExtra("from", "category");
                    intent.putExtra("goodsName", "");
                }else{
                    refreshCommit(true);
                }
            }else if(categoryType==3){
                if(!StringUtils.isEmpty(themeBean.getCategoryId())&&
                        !StringUtils.isEmpty(themeBean.getBrandId())){
                    refreshCommit(false);
                    intent = new Intent(this, GoodsListActivity.class);
                    // Type 3 passes the names and ids under separate cate_ and brand_ keys instead
                    // of the single name and cate_id pair.
                    intent.putExtra("from", "brandAndCate");
                    intent.putExtra("cate_name", StringUtils.isEmptyInit(themeBean.getCategoryTitle()));
                    intent.putExtra("cate_id", "" + themeBean.getCategoryId());
                    intent.putExtra("brand_name", StringUtils.isEmptyInit(themeBean.getBrandTitle()));
                    intent.putExtra("brand_id", "" + themeBean.getBrandId());
                    intent.putExtra("goodsName", "");
                }else{
                    refreshCommit(true);
                }
            }else if(categoryType==4){
                if(!StringUtils.isEmpty(themeBean.getGoodsId())){
                    refreshCommit(false);
                    intent = new Intent(this, GoodsDetailActivity.class);
                    // The goods id is passed with its own type, with no string conversion, unlike
                    // the list extras.
                    intent.putExtra("goods_id", themeBean.getGoodsId());
                }else{
                    refreshCommit(true);
                }

            }

        }
    }

}
