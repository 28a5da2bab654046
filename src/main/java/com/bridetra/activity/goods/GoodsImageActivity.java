/*
 * Shows a swipeable full-size preview of the images passed in the "imgs" extra, with a page
 * counter. initData must run before initView. It builds one page view per image and starts each
 * image loading through Universal Image Loader. initView then hands that view list to
 * MyPagerAdapter and shows the image count as the total.
 */
package com.bridetra.activity.goods;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bridetra.R;
import com.bridetra.activity.base.BaseActivity;
import com.bridetra.adapter.list.MyPagerAdapter;
import com.bridetra.bean.ImageAdsBean;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.Titlebar;
import com.bridetra.view.TouchImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片大图预览
 */
public class GoodsImageActivity extends BaseActivity {
	private LayoutInflater mInflater;
	private List<ImageAdsBean> mImgs;
	private List<View> mViewList;
	private Titlebar mTitlebar;
	private TextView tv_page,tv_total_page;
	private ViewPager mViewPager;
	private ImageLoader imageLoader;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_imgs);
		initData();
		initView();
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void initData() {
		// The extras must hold a List of ImageAdsBean under "imgs"; its size sets the number of
		// pages.
		mImgs = (List<ImageAdsBean>) getIntent().getExtras().getSerializable("imgs");
		mInflater =  LayoutInflater.from(GoodsImageActivity.this);
		mViewList = new ArrayList<View>();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 decodes bitmaps at two bytes per pixel, half of ARGB_8888, which keeps large
		// previews smaller in memory.
		options = ImageLoaderUtils.getDefaultOptions(R.drawable.image_loading, Bitmap.Config.RGB_565);
		for (int i = 0; i < mImgs.size(); i++) {
			View view = mInflater.inflate(R.layout.view_pager_goods_img, null);
			TouchImageView2 imgView = (TouchImageView2) view.findViewById(R.id.imgview);
			String url = mImgs.get(i).getUrl();
			// Each image starts loading while its page is built, so all pages load up front rather
			// than when swiped to.
			imageLoader.displayImage(url, imgView, options);
			imgView.setMaxZoom(4f);
			mViewList.add(view);
		}
	}

	private void initView() {
		mTitlebar = (Titlebar) findViewById(R.id.titlebar);
		mTitlebar.setTitle("大图预览");
		tv_page = (TextView) findViewById(R.id.tv_page);
		tv_total_page = (TextView) findViewById(R.id.tv_total_page);
		
		// The total is the image count; for example, 5 images show 5 here.
		tv_total_page.setText(""+mImgs.size());
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new MyPagerAdapter(mViewList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the first page shows 1 and the last of five shows 5.
				tv_page.setText(""+(position+1));
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

}
