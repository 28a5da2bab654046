/*
 * Shows a swipeable strip of images from resource IDs or file paths, with a row of indicator dots
 * beneath it, and can loop and advance on its own. loadData fills the shared page list that the
 * pager adapter reads, rebuilding dots and pages through setView and addViewPagerItem; the
 * page-change listener then keeps currentSelectItem and the dots in step. In loop mode one extra
 * page sits before and after the real ones, so the pager index is the image index plus one.
 * Downloading and auto-advance run on background threads that post messages to mHandler, which
 * does the view work. Listeners, the navigation view and the button attributes are read while
 * pages are built, so set them before loadData.
 */
package com.bridetra.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltetra.common.utils.WindowUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseView extends RelativeLayout {
	private Context context;

	private ImageBrowseManageUtil imageCache;// 图片管理

	private ImageBrowsePagerAdapter imgBrowseAdapter; // 图片浏览适配器

	private CustomViewPager viewPager; // 图片展示的Viewpager

	private List<View> listViews;// viewpager 的页面内容

	private LinearLayout markLayout;// 存小点的view

	private int markResId = -1;// -1 代表用Android默认的，0代表不显示小点，否则使用自定义的小点图片

	/**
	 * Index of the image to show first; 0 and -1 both mean the first page, and it also seeds
	 * currentSelectItem on each rebuild.
	 */
	private int selectItem;// 选取起始页

	/**
	 * Pager index, not image index: in loop mode it is one higher than the dot it lights. It is
	 * written by the page listener, the auto-advance handler and setView.
	 */
	private int currentSelectItem;// 当前选取的页

	private boolean isAutoChange;// 是否自动切换viewpager的页面

	/**
	 * Milliseconds left before the next auto-advance; the timer thread counts it down by 1000 each
	 * second and the loop-mode idle callback refills it.
	 */
	private int autonChangeCurrentTime;// 自动切换的当前时间

	private int autoChangePagerTime;// 自动切换viewpager的页面的间隔时间

	private NavigationBtnHolder nbHolder;

	private OnClickListener mOnClickListener;

	private View navigationLastView;

	private ImageBrowseView_OnPageListener onPagerListener;

	public ImageBrowseView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ImageBrowseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		viewPager = new CustomViewPager(context);
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Replaces ViewPager's private scroller by reflection so page changes animate in 300 ms
		// with acceleration; if the field can't be set, the trace is printed and the default
		// scroller stays.
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
			mScroller.setmDuration(300);// 设置过渡时间
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addView(viewPager);
		markLayout = new LinearLayout(context);
		markLayout.setOrientation(LinearLayout.HORIZONTAL);
		markLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// The dot row spans the full width and is pinned 20 dp above the bottom, over the pager.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.bottomMargin = WindowUtils.dip2px(context, 20);
		markLayout.setLayoutParams(rl);
		addView(markLayout);
		listViews = new ArrayList<View>();

		imageCache = new ImageBrowseManageUtil(context);

		imgBrowseAdapter = new ImageBrowsePagerAdapter(listViews);

		viewPager.setAdapter(imgBrowseAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int item) {
				currentSelectItem = item;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is idle, so the jumps below happen only after a swipe or scroll has
				// settled, and they run without animation.
				if (arg0 == 0) {
					if (!imgBrowseAdapter.isLoopSlide()) {
						setMarkItem(currentSelectItem);
					} else {
						// 第一页时
						int oldItem = currentSelectItem;
						// Example with 3 images (5 pages, 0 to 4): settling on page 0 jumps to
						// page 3 and lights dot 2; settling on page 4 jumps to page 1 and lights
						// dot 0; page 2 just lights dot 1.
						if (currentSelectItem == 0) {
							currentSelectItem = listViews.size() - 2; // 在这里更新要显示的页码
						}
						// 最后一页
						else if (currentSelectItem == listViews.size() - 1) { // 在这里更新要显示的页码
							currentSelectItem = 1;
						}
						// Every settled page in loop mode restarts the auto-advance countdown from
						// the full interval.
						autonChangeCurrentTime = autoChangePagerTime;
						if (oldItem != currentSelectItem) {
							viewPager.setCurrentItem(currentSelectItem, false);
							setMarkItem(currentSelectItem - 1);
						} else {
							setMarkItem(currentSelectItem - 1);
						}

					}
				}
			}
		});
	}

	/**
	 * Created without a looper argument, so it runs on the thread that built the view; the loader
	 * and timer threads post here instead of touching views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String[] urls = (String[]) msg.obj;
				// Message 1 carries the local paths of the downloaded files and rebuilds every
				// page from them, keeping the current loop setting.
				loadData("2", urls, isLoopSlide());
				break;

			case 2:
				if (viewPager != null) {
					// Advances one page, clamped at the last index, so a strip that doesn't loop
					// stops at its end; in loop mode the idle jump carries it back round.
					currentSelectItem++;
					if (currentSelectItem > imgBrowseAdapter.getCount() - 1) {
						currentSelectItem = imgBrowseAdapter.getCount() - 1;
					}
					viewPager.setCurrentItem(currentSelectItem);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 加载数据
	 * @param type 1:本地图片 2：默认图片及网络图片 3: 默认图片及本地图片
	 * @param data 1：加载本地图片，data是本地图片资源ID；  2：网络图片，data是本地图片路径和网络图片URL；  3：本地图片，data是本地图片路径
	 * @param isLoopSlide 是否循环轮播
	 */
	public void loadData(String type, Object data, boolean isLoopSlide) {
		setLoopSlide(isLoopSlide);
		int dataSize = 0;
		// Any other type leaves dataSize at 0, so no dots are built; a data array of the wrong
		// kind fails the cast.
		if (type.equals("1")) {// 本地图片
			dataSize = ((int[]) data).length;
		} else if (type.equals("2")) {// 默认图片及网络图片
			dataSize = ((String[]) data).length;
		} else if (type.equals("3")) {// 默认图片及本地图片
			dataSize = ((String[]) data).length;
		}

		setView(type, data, dataSize);
	}

	/**
	 * 加载数据(功能：先加载默认图片，然后加载网络图片)
	 * @param urls 网络图片地址
	 * @param defarray 默认图片资源ID
	 * @param isLoopSlide 是否循环轮播
	 */
	public void loadData(String[] urls, int defarray, boolean isLoopSlide) {
		// Shows one page holding the default resource at once, then downloads in the background;
		// the handler later replaces it with the downloaded files.
		loadData("1", new int[] { defarray }, isLoopSlide);
		new Thread(new loadImgRunnable(urls)).start();
	}

	/**
	 * 加载数据(功能：先加载默认图片，然后加载网络图片)
	 * @param urls 网络图片地址
	 * @param urlPaths 默认图片的路径
	 * @param isLoopSlide 是否循环轮播
	 */
	public void loadData(String[] urls, String[] urlPaths, boolean isLoopSlide) {
		loadData("2", urlPaths, isLoopSlide);
		new Thread(new loadImgRunnable(urls)).start();
	}

	private void setView(String type, Object data, int dataSize) {
		// Everything from the previous load is discarded first, including the adapter's and the
		// image loader's caches, so repeated calls don't stack pages.
		markLayout.removeAllViews();

		listViews.clear();

		imgBrowseAdapter.clearCach();

		viewPager.removeAllViews();

		clearSpace();

		currentSelectItem = selectItem;

		android.widget.RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A strip that doesn't loop and has a navigation view gets one more page and dot for it,
		// and data is never indexed at that extra position. Example: 3 images plus the view give 4
		// pages, with page 3 holding the view.
		if (navigationLastView != null && !imgBrowseAdapter.isLoopSlide()) {
			dataSize = dataSize + 1;
		}
		// One dot per real page; the two extra loop pages get none.
		for (int i = 0; i < dataSize; i++) {
			ImageView imgView = new ImageView(context);

			if (markResId == -1) {
				imgView.setImageResource(android.R.drawable.radiobutton_off_background);
			} else if (markResId == 0) {
				imgView.setImageBitmap(null);
			} else imgView.setImageResource(markResId);

			imgView.setPadding(WindowUtils.dip2px(context, 2.0f), 0, WindowUtils.dip2px(context, 2), 0);
			imgView.setLayoutParams(rl);

			markLayout.addView(imgView);
		}

		setMarkItem(selectItem);
		// Loop mode wraps the real pages with an extra page before them, built from item 0, and
		// one after, built from the last item, giving dataSize + 2 pages.
		if (imgBrowseAdapter.isLoopSlide()) {
			addViewPagerItem(0, dataSize, type, data);
		}
		for (int i = 0; i < dataSize; i++) {
			addViewPagerItem(i, dataSize, type, data);
		}
		if (imgBrowseAdapter.isLoopSlide()) {
			addViewPagerItem(dataSize - 1, dataSize, type, data);
		}
		imgBrowseAdapter.notifyDataSetChanged();
		// Values are image indexes here; setViewPagerCurrentItem adds the loop offset.
		if (selectItem == 0 || selectItem == -1) {
			setViewPagerCurrentItem(0);
		} else {
			setViewPagerCurrentItem(selectItem);// 选择哪页
		}
	}

	/**
	 * 加载图片
	 * @param position
	 * @param type 1:本地图片 2：默认图片及网络图片 3: 默认图片及本地图片
	 * @param data 1：加载本地图片，data是本地图片资源ID；  2：网络图片，data是本地图片路径和网络图片URL；  3：本地图片，data是本地图片路径
	 */
	private void addViewPagerItem(int position, int dataSize, String type, Object data) {
		RelativeLayout rl = new RelativeLayout(context);

		rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Only the last page of a strip that doesn't loop can hold the navigation view; when it
		// does, that page gets no image, no click handler and no button.
		if (navigationLastView != null && position == dataSize - 1 && !imgBrowseAdapter.isLoopSlide()) {

			rl.addView(navigationLastView);

		} else {
			ImageView imgView = new ImageView(context);

			imgView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setId(100);

			// The listener is read now, so one set after loadData affects only pages built by a
			// later load.
			if (onPagerListener != null) {
				imgView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!imgBrowseAdapter.isLoopSlide()) {
							onPagerListener.onClick(viewPager.getCurrentItem());
						} else {
							// Converts the pager index back to an image index. With 5 pages (3
							// images): page 0 gives 5 - 3 = 2, page 4 gives 0 and page 2 gives 1.
							int pagerId = viewPager.getCurrentItem();
							if (pagerId == 0) {
								pagerId = imgBrowseAdapter.getCount() - 3;
							} else if (pagerId == imgBrowseAdapter.getCount() - 1) {
								pagerId = 0;
							} else {
								pagerId = pagerId - 1;
							}
							onPagerListener.onClick(pagerId);
						}
					}
				});
			}

			rl.addView(imgView);

			// The button appears on the last page only when the strip doesn't loop, a navigation
			// listener is set and no navigation view took that page.
			if (mOnClickListener != null && (position == dataSize - 1) && !imgBrowseAdapter.isLoopSlide()) {
				Button btn = new Button(context);
				android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlp.bottomMargin = WindowUtils.dip2px(context, 15);
				rlp.rightMargin = WindowUtils.dip2px(context, 10);
				btn.setLayoutParams(rlp);
				btn.setPadding(WindowUtils.dip2px(context, 15), 0, WindowUtils.dip2px(context, 15), 0);
				if (nbHolder != null) {
					btn.setBackgroundResource(nbHolder.btnBgResId);
					btn.setText(nbHolder.showTxt);
				} else {
					btn.setText("开始体验");
				}

				btn.setOnClickListener(mOnClickListener);

				rl.addView(btn);
			}
			// The tag records which image the view should show, either a resource ID as a string
			// or a path, before the loader is asked to fill it.
			if (type.equals("1")) {// 本地图片
				int[] defaultImgResIds = (int[]) data;
				imgView.setTag("" + defaultImgResIds[position]);
				imageCache.loadImage(imgView, type, defaultImgResIds[position]);
			} else if (type.equals("2")) {// 默认图片及网络图片
				String[] downImages = (String[]) data;
				imgView.setTag(downImages[position]);
				imageCache.loadImage(imgView, type, downImages[position]);
			} else if (type.equals("3")) {// 默认图片及本地图片
				String[] downImages = (String[]) data;
				imgView.setTag(downImages[position]);
				imageCache.loadImage(imgView, type, downImages[position]);
			}
		}
		listViews.add(rl);
	}

	/**
	 * 设置本库加载图片的缓存目录
	 * @param imgPath
	 */
	public void setImgPath(String imgPath) {
		imageCache.setImgPath(imgPath);
	}

	/**
	 * 获取本地库加载图片的缓存目录
	 * @return imgPath
	 */
	public String getImgPath() {
		return imageCache.getImgPath();
	}

	/**
	 * 需要在loadData前指定
	 * @param resId -1 代表用Android默认的 ，0代表不显示小点，否则使用自定义的小点
	 */
	public void setMarkResId(int resId) {
		markResId = resId;
	}

	/**
	 * 选择起始页
	 * @param item
	 */
	public void setSelectItem(int item) {
		this.selectItem = item;
	}

	public void setNavigationListener(OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	public void setOnPagerListener(ImageBrowseView_OnPageListener listener) {
		this.onPagerListener = listener;
	}

	/**
	 * 设置/改变 "开始体验"按钮的背景及文字信息,如果不设置，则使用默认按扭
	 * @param showTxt 显示的内容文本
	 * @param btnBgResId 按钮背景资源ID（即：Drawable.xml)
	 */
	public void setNavigationBtnAttribute(String showTxt, int btnBgResId) {
		nbHolder = new NavigationBtnHolder();
		nbHolder.showTxt = showTxt;
		nbHolder.btnBgResId = btnBgResId;
	}

	public void setNavigationLastView(View view) {
		this.navigationLastView = view;
	}

	/**
	 * 释放缓存图片 (如果以后要重新加载图片，那么调用清空下缓存列表)
	 */
	public void clearSpace() {
		imageCache.clearSpace();
	}

	@SuppressWarnings("deprecation")
	private void setMarkItem(int position) {
		for (int i = 0; i < markLayout.getChildCount(); i++) {
			ImageView img = (ImageView) markLayout.getChildAt(i);
			if (i == position) {
				if (markResId == -1) {
					img.setImageResource(android.R.drawable.radiobutton_on_background);
				} else if (markResId == 0) {
					img.setImageBitmap(null);
				} else img.setSelected(true);
			} else {
				if (markResId == -1) {
					img.setImageResource(android.R.drawable.radiobutton_off_background);
				} else if (markResId == 0) {
					img.setImageBitmap(null);
				} else img.setSelected(false);
			}
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 设置当前显示位置页
	 * @param position
	 */
	public void setViewPagerCurrentItem(int position) {
		// Loop mode shifts past the leading extra page, so position is an image index.
		if (imgBrowseAdapter.isLoopSlide()) {
			viewPager.setCurrentItem(position + 1);
		} else {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * 设置自动切换时间 ViewPaper页面在多少时间轮换一次
	 * @param time
	 */
	public void setAutoChangeTime(int time) {
		autoChangePagerTime = time;
		autonChangeCurrentTime = time;
	}

	/**
	 * 开始 自动切换viewpager 的页面内容
	 */
	public void startAutoChangeViewpager() {
		stopAutoChangeViewpager();
		// Starting one step below the interval makes the first advance come sooner. Example with
		// 3000: the countdown starts at 2000, drops to 1000 and then 0 on the first two ticks, and
		// the third tick, about 3 s after start, posts the advance.
		autonChangeCurrentTime = autoChangePagerTime - 1000;
		new autoChangeViewpagerThread().start();
	}

	/**
	 * 停止 自动切换viewpager 的页面内容
	 */
	public void stopAutoChangeViewpager() {
		// This only clears the flag; a running timer thread ends after its current one-second
		// sleep.
		isAutoChange = false;
	}

	public class autoChangeViewpagerThread extends Thread {
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			isAutoChange = true;
			while (isAutoChange) {
				// While the countdown stays at 0, a message is posted every second until something
				// refills it.
				if (autonChangeCurrentTime == 0) {
					mHandler.sendEmptyMessage(2);
				} else {
					autonChangeCurrentTime -= 1000;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置是否可以滑动
	 */
	public void setIsSlide(boolean isSlide) {
		if (viewPager != null) {
			viewPager.setIsSlide(isSlide);
		}
	}

	/**
	 * 是否循环轮播
	 */
	public boolean isLoopSlide() {
		return imgBrowseAdapter.isLoopSlide();
	}

	/**
	 * 设置轮播方式
	 * @param isLoopSlide true 循环轮播 false 播一次就停止
	 */
	public void setLoopSlide(boolean isLoopSlide) {
		// In loop mode each bitmap the loader produces is also handed to the adapter with its
		// path; otherwise the callback is removed.
		imgBrowseAdapter.setLoopSlide(isLoopSlide);

		if (isLoopSlide) {
			imageCache.setLoadingCallback(new ImageBrowseManageUtil.LoadimgCallback() {

				@Override
				public void callback(String imgPath, Bitmap bitmap) {
					imgBrowseAdapter.addBitmapList(imgPath, bitmap);
				}
			});
		} else {
			imageCache.setLoadingCallback(null);
		}
	}

	public int getDefaultImg() {
		return imageCache.getDefaultImg();
	}

	public  void setDefaultImg(int defaultImg) {
		imageCache.setDefaultImg(defaultImg);
	}

	public class loadImgRunnable implements Runnable {
		private String[] urlPath;

		public loadImgRunnable(String[] urls) {
			this.urlPath = urls;
		}

		public void run() {
			// Each URL is downloaded in turn on this thread, and its local path is the image
			// directory plus the text after the last '/', with no separator added; for example,
			// 'a/b/pic.jpg' becomes getImgPath() + 'pic.jpg'.
			String[] sPath = new String[urlPath.length];
			for (int i = 0; i < urlPath.length; i++) {
				String ip = urlPath[i];
				imageCache.downFile(ip);

				int begin = ip.lastIndexOf("/");
				String fileName = ip.substring(begin + 1);

				sPath[i] = getImgPath() + fileName;
			}
			// The paths are posted as message 1 so the rebuild runs on the handler's thread.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = sPath;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Text and background for the navigation button, set together by setNavigationBtnAttribute;
	 * when it is null, the button keeps its default look with fixed text.
	 */
	private class NavigationBtnHolder {
		public String showTxt;// 显示文本
		public int btnBgResId;// 按扭背景资源ID
	}

}
