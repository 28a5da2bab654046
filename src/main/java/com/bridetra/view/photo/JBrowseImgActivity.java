/*
 * Full-screen image browser. start packs a URL list and a starting index into the Intent. onCreate
 * builds one TouchImageView2 per URL and starts Universal Image Loader fetching each one. It then
 * hands all views to a ViewPager through MyPagerAdapter. Both a page listener and a direct call
 * after setup update a counter that shows the 1-based page over the total.
 */
package com.bridetra.view.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridetra.R;
import com.bridetra.adapter.list.MyPagerAdapter;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.TouchImageView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏浏览图片：左右滑动切换，双指缩放
 */
public class JBrowseImgActivity extends Activity {

    /**
     * Keys shared by start and onCreate; both sides must use the same names.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    private TextView mTvPage;
    private int mCount;

    /**
     * @param urls     图片地址
     * @param position 首先显示的图片序号
     */
    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, JBrowseImgActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so both window calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_jbrowse_img);
        mTvPage = (TextView) findViewById(R.id.tv_page);

        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing list becomes empty so the loop and count still work; the counter then reads
        // 1/0.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        mCount = urls.size();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
        List<View> views = new ArrayList<View>();
        // Views are created and loading starts for every URL up front, not only for the visible
        // page.
        for (String url : urls) {
            TouchImageView2 imageView = new TouchImageView2(this);
            imageLoader.displayImage(url, imageView, options);
            views.add(imageView);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // For position 0 the pager is already on that page and no selection event arrives, so
        // showPage is also called directly to fill in the counter.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        viewPager.setCurrentItem(position);
        showPage(position);
    }

    private void showPage(int position) {
        // Position 2 of 5 shows 3/5.
        mTvPage.setText((position + 1) + "/" + mCount);
    }
}
