/*
 * Shows a horizontally swiping image banner that loops through a list of image URLs, can advance
 * itself on a timer, and reflects the current image in a row of dot views or in two counter text
 * views. One of the start overloads must run first: it builds one ImageView per URL via
 * ininImages, installs AdAdapter, selects a middle adapter position and starts the timer. The
 * Timer thread posts to handler, which steps the gallery right on the thread that created the
 * view. Touches stop and restart the timer, and onItemSelected maps the adapter position back to
 * an image index that drives the dots, the counters and click callbacks.
 */
package com.bridetra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.bridetra.R;
import com.bridetra.utils.ImageLoaderUtils;
import com.bridetra.view.image.EqualSidesImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 包含“小圆点”按钮的广告条
 */
public class MyGoodDetailGallery extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, View.OnTouchListener {

	/**
	 * When false, startTimer schedules nothing; it is read only inside startTimer, so changing it
	 * does not stop a timer that is already running.
	 */
	private boolean isAutoPlay = true;

	/**
	 * curIndex is the selected image index (adapter position modulo image count); oldIndex is the
	 * dot drawn as focused, starting at 0 to match the dot initOvalLayout focuses.
	 */
	private int curIndex = 0;
	private int oldIndex = 0;

	private int IMAGE_WIDTH = 400;
	private String[] mUris;
	private Context context;

	// 循环滚动时适配器返回的项数
	private static final int LOOP = Integer.MAX_VALUE;
	/**
	 * Non-null exactly while auto-advance is scheduled; a cancelled Timer cannot be rescheduled,
	 * so stopTimer nulls it and startTimer creates a new one.
	 */
	private Timer mTimer;

	// ImageLoader
	private ImageLoader mImageLoader;	

	public DisplayImageOptions options;

	private LinearLayout mOvalLayout;
	private int mSwitchTime;
	private int mFocusedId;
	private int mNormalId;

	/**
	 * Holds one view per URL, or a single placeholder when the URLs are null; the adapter hands
	 * out these same instances by position modulo their count.
	 */
	List<ImageView> listImgs;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onScroll(null, null, 1f, 0);
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	};

	public MyGoodDetailGallery(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyGoodDetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyGoodDetailGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Runs in every constructor: sets the display options with the loading placeholder and RGB_565
	 * bitmaps, and initialises the shared ImageLoader instance with a default configuration.
	 */
	private void init() {
		options = ImageLoaderUtils.getDefaultOptions(
				R.drawable.image_loading, Bitmap.Config.RGB_565);
		
		mImageLoader = ImageLoader.getInstance();
		// Create global configuration and initialize ImageLoader with this
		// configuration
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	private ImageLoadingListener mImgLoadListener;

	private TextView tv_img_count;
	private TextView tv_img_cur;
	
	public void setImageListener(ImageLoadingListener listener) {
		this.mImgLoadListener = listener;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	/**
	 * Read only while ininImages builds the views, so it must be set before start to take effect.
	 */
	private boolean isSameSize;
	/**
	 * 是否是等边的图片，即w：h=1：1
	 * @param isSameSize
	 */
	public void setSameSize(boolean isSameSize) {
		this.isSameSize = isSameSize;
	}
	
	/**
	 * 
	 * @param urls
	 * @param timeMillis
	 *            时间间隔
	 */
	public void start(Context context, String[] urls, int timeMillis,
			LinearLayout oval_layout, int focusedId, int normalId) {
		// Every argument is stored before ininImages runs because that method reads mUris and
		// context; a timeMillis of 0 or less makes startTimer schedule nothing.
		this.context = context;
		this.mUris = urls;
		this.mSwitchTime = timeMillis;
		this.mOvalLayout = oval_layout;
		this.mFocusedId = focusedId;
		this.mNormalId = normalId;

		ininImages();
		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1f);
		setSpacing(0);
		// Starts near the middle of the looping range, rounded down to a multiple of the image
		// count, so the first item shown is image 0 with room to swipe far either way. With 3
		// images: 2147483647 / 2 / 3 = 357913941, times 3 is 1073741823, and 1073741823 % 3 = 0.
		// With fewer than 2 images getCount() equals the size, so w is 0 and position 0 is
		// selected.
		int w = listImgs.isEmpty() ? 0 : getCount() / 2 / listImgs.size();
		setSelection(w * listImgs.size());// 无限循环

		setFocusableInTouchMode(true);

		initOvalLayout();
		startTimer();
	}
	
	/**
	 * Variant without dots: the selected image number and the total go into the two text views
	 * instead; onItemSelected checks only tv_img_cur before writing to both, so the two views
	 * should be passed together.
	 */
	public void start(Context context, String[] urls, int timeMillis,
			TextView tv_img_cur,TextView tv_img_count) {
		this.context = context;
		this.mUris = urls;
		this.mSwitchTime = timeMillis;
		this.tv_img_cur = tv_img_cur;
		this.tv_img_count = tv_img_count;

		ininImages();
		setAdapter(new AdAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(700);
		setUnselectedAlpha(1f);
		setSpacing(0);
		int w = listImgs.isEmpty() ? 0 : getCount() / 2 / listImgs.size();
		setSelection(w * listImgs.size());// 无限循环

		setFocusableInTouchMode(true);

		startTimer();
	}

	/**
	 * A null URL array yields one placeholder view and an empty array yields none. Only the first
	 * image gets mImgLoadListener, so a listener set through setImageListener before start
	 * observes just the first load.
	 */
	private void ininImages() {
		listImgs = new ArrayList<ImageView>();
		int len = 1;
		if (mUris != null) {
			len = mUris.length;
		}
		for (int i = 0; i < len; i++) {
			ImageView imageView = null;
			if (isSameSize) {
				imageView = new EqualSidesImageView(context);
			} else {
				imageView = new ImageView(context);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(params);
			
			if(mUris == null){
				imageView.setImageResource(R.drawable.image_loading);
			}else{
				if (i == 0) {
					if (mImgLoadListener == null) {
						mImageLoader.displayImage(mUris[i], imageView, options);
					} else {
						mImageLoader.displayImage(mUris[i], imageView, options,
								mImgLoadListener);
					}
				} else {
					mImageLoader.displayImage(mUris[i], imageView, options);
				}
			}
			
			listImgs.add(imageView);
		}
	}

	// 初始化底部的点的布局
	private void initOvalLayout() {
		// With fewer than 2 images no dots are shown, and the layout's height in its existing
		// params is set to 0.
		if(mOvalLayout != null && listImgs.size() < 2){
			android.view.ViewGroup.LayoutParams params = mOvalLayout.getLayoutParams();
			params.height = 0;
		}else if (mOvalLayout != null) {
			mOvalLayout.removeAllViews();
			// Dot size and side margin scale with the height in the layout's params; for a height
			// of 20, each dot is 14 by 14 with a margin of 4 on each side.
			int w = (int) (0.7 * mOvalLayout.getLayoutParams().height);
			int p = (int) (0.2 * mOvalLayout.getLayoutParams().height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, w);
			params.setMargins(p, 0, p, 0);
			for (int i = 0; i < listImgs.size(); i++) {
				View v = new View(context);
				v.setLayoutParams(params);
				v.setBackgroundResource(mNormalId);
				mOvalLayout.addView(v);
			}
			View focusView = (View) mOvalLayout.getChildAt(0);
			focusView.setBackgroundResource(mFocusedId);
		}

	}

	/**
	 * Reports Integer.MAX_VALUE items once there are at least 2 images, so swiping appears
	 * endless, and maps every position back to a real view with modulo; with 0 or 1 image the
	 * count is the real size and nothing loops.
	 */
	class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (listImgs.size() < 2) {
				return listImgs.size();
			}
			return LOOP;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return listImgs.get(position % listImgs.size());
		}

	}

	/**
	 * Turns any fling into exactly one step left or right and consumes the event.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kCode = 0;
		if (isScrollingLeft(e1, e2)) {
			kCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kCode, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// True when the finger moved more than 50 pixels to the right, which brings in the
		// previous item; a shorter or leftward move counts as moving right.
		return e2.getX() > e1.getX() + 50;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Pauses auto-advance while a finger is down or moving and resumes it on release or cancel;
	 * returning false leaves the event to the gallery's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startTimer();
		} else {
			stopTimer();
		}
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		try {
			// With an empty image list this modulo throws; the catch below prints and ignores the
			// exception.
			curIndex = pos % listImgs.size();
			// 滑动完成 修改底部相关状态。
			if (mOvalLayout != null && listImgs.size() > 1) {
				// The previous dot is unfocused before the new one is focused, and oldIndex then
				// tracks the new dot for the next change.
				mOvalLayout.getChildAt(oldIndex)
						.setBackgroundResource(mNormalId);
				mOvalLayout.getChildAt(curIndex).setBackgroundResource(
						mFocusedId);
				oldIndex = curIndex;
			}
			 if(tv_img_cur !=null){
				 tv_img_cur.setText(""+(curIndex + 1));
				 tv_img_count.setText(""+listImgs.size());
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reports the image index, not the raw adapter position, which can be any value up to
		// Integer.MAX_VALUE.
		if (mListener != null) {
			mListener.onAdItemClick(curIndex);
		}
	}

	public interface MyOnItemClickListener {
		void onAdItemClick(int pos);
	}

	MyOnItemClickListener mListener;

	public void setListener(MyOnItemClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void stopTimer() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void startTimer() {
		// Schedules only if no timer is running, the images have been built, there are at least 2,
		// the interval is positive and auto-play is on; the first switch comes after one full
		// interval.
		if (null == mTimer && listImgs != null && listImgs.size() > 1 && mSwitchTime > 0 && isAutoPlay) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, so it only posts a message and leaves the view
					// change to handler.
					handler.sendMessage(handler.obtainMessage(1));
				}
			}, mSwitchTime, mSwitchTime);
		}
	}
}
