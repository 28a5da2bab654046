/*
 * Builds a swipeable image browser inside a given container. The setters store options that
 * setData reads, so they must be called first. setData makes one page per item, plus an optional
 * custom last page, and adds a row of indicator dots along the bottom. It keeps the dots in
 * pageIndicators so PageIndicatorListener can move the highlight as pages change. Image loading is
 * handed to ImageBrowseManageUtil. The finished layout is added only when the container is a
 * LinearLayout or a RelativeLayout.
 */
package com.teltetra.view.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltetra.adapter.NaviagtionPagerAdapter;
import com.teltetra.common.utils.WindowUtils;
import com.teltetra.utils.ImageBrowseManageUtil;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes","unused" })
public class ImageBrowseUtils {
	private Context context;

	private View view;

	// When set, an extra final page shows this view instead of an image.
	private View lastView;

	// The page shown first and the dot marked at build time; it defaults to 0.
	private int selectedItem;

	private NavigationButtonConfig navigationBtn;

	private View.OnClickListener navigationListener;

	private ImageBrowseManageUtil browseManager;

	// 0 means the platform radio-button drawables are used as dots; otherwise this drawable is
	// used and toggled through its selected state. PageIndicatorListener reads it directly.
	int markResId;

	// Dots in page order; setData replaces the list on each call, and the listener reads this
	// field each time rather than a copy.
	ArrayList pageIndicators;

	public ImageBrowseUtils(Context context, View view) {
		this.context = context;
		this.view = view;
		this.pageIndicators = new ArrayList();
		this.browseManager = new ImageBrowseManageUtil(context);
	}

	public void clearSpace() {
		this.browseManager.clearSpace();
	}

	@SuppressWarnings("unchecked")
	public void setData(String type, Object data) {
		// Type "1" expects an int[], and types "2" and "3" expect a String[]. Any other type gives
		// no image pages.
		int j = 0;
		if (type.equals("1")) {
			j = ((int[]) data).length;
		} else if (type.equals("2")) {
			String[] args = (String[]) data;
			j = args.length;
		} else if (type.equals("3")) {
			String[] args = (String[]) data;
			j = args.length;
		}
		RelativeLayout bodyLayout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				-1, -1);
		bodyLayout.setLayoutParams(bodyLayoutParams);
		ViewPager viewPager = new ViewPager(context);
		ViewGroup.LayoutParams paramsViewPager = new ViewGroup.LayoutParams(
				-1, -1);
		viewPager.setLayoutParams(paramsViewPager);
		bodyLayout.addView(viewPager);
		LinearLayout pageIndicator = new LinearLayout(context);
		// Orientation 0 is horizontal and gravity 1 centers the dots; rule 12 aligns the row to
		// the parent's bottom.
		pageIndicator.setOrientation(0);
		pageIndicator.setGravity(1);
		RelativeLayout.LayoutParams pageIndicatorLayoutParams = new RelativeLayout.LayoutParams(
				-1, -2);
		pageIndicatorLayoutParams.addRule(12);
		pageIndicatorLayoutParams.bottomMargin = WindowUtils.dip2px(context,
				20.0F);
		pageIndicator.setLayoutParams(pageIndicatorLayoutParams);
		bodyLayout.addView(pageIndicator);

		this.pageIndicators = new ArrayList();
		ArrayList pages = new ArrayList();
		RelativeLayout.LayoutParams paramsForMark = new RelativeLayout.LayoutParams(
				-2, -2);
		// Example: three strings plus a last view give 4 pages. Pages 0 to 2 are images and page 3
		// is the view.
		if (this.lastView != null)
			j++;
		for (int i = 0; i < j; i++) {
			ImageView makeView = new ImageView(this.context);
			// Each dot starts unselected, and only the one at selectedItem is marked, so it
			// matches the page set below.
			makeView.setImageResource(this.markResId == 0 ? android.R.drawable.radiobutton_off_background
					: this.markResId);
			if (i == this.selectedItem) {
				if (this.markResId == 0)
					makeView.setImageResource(android.R.drawable.radiobutton_on_background);
				else
					makeView.setSelected(true);
			}
			makeView.setPadding(WindowUtils.dip2px(this.context, 2.0F), 0,
					WindowUtils.dip2px(this.context, 2.0F), 0);
			makeView.setLayoutParams(paramsForMark);
			pageIndicator.addView(makeView);
			this.pageIndicators.add(makeView);

			RelativeLayout pageContent = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams pageContentParams = new RelativeLayout.LayoutParams(
					-1, -1);
			pageContent.setLayoutParams(pageContentParams);
			// The lastView takes the final index, so image lookups by i never go past the data
			// array.
			if ((this.lastView != null) && (i == j - 1))
				pageContent.addView(this.lastView);
			else {
				ImageView imgView = new ImageView(this.context);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						-1, -1);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				pageContent.addView(imgView);
				// The enter button goes only on the final image page, and only when no lastView
				// has taken the last page. It aligns bottom-right using rules 12 and 11.
				if ((this.navigationListener != null) && (i == j - 1)) {
					Button btnEnter = new Button(this.context);
					RelativeLayout.LayoutParams enterParams = new RelativeLayout.LayoutParams(
							-2, -2);
					enterParams.addRule(12);
					enterParams.addRule(11);
					enterParams.bottomMargin = WindowUtils.dip2px(this.context,
							15.0F);
					enterParams.rightMargin = WindowUtils.dip2px(this.context,
							10.0F);
					btnEnter.setLayoutParams(enterParams);
					btnEnter.setPadding(WindowUtils.dip2px(this.context, 15.0F), 0,
							WindowUtils.dip2px(this.context, 15.0F), 0);
					// Without setNavigationBtnAttribute the button keeps the default background
					// and a fixed label.
					if (this.navigationBtn != null) {
						btnEnter.setBackgroundResource(this.navigationBtn.resId);
						btnEnter.setText(this.navigationBtn.text);
					} else
						btnEnter.setText("开始体验");
					btnEnter.setOnClickListener(this.navigationListener);
					pageContent.addView(btnEnter);
				}
				if (type.equals("1"))
					this.browseManager.loadImage(imgView, type, Integer.valueOf(((int[]) data)[i]));	
				else if (type.equals("2"))
					this.browseManager.loadImage(imgView, type, ((String[]) data)[i]);
				else if (type.equals("3"))
					this.browseManager.loadImage(imgView, type, ((String[]) data)[i]);
			}
			pages.add(pageContent);
		}
		// The listener is attached before setCurrentItem, so dot changes from later page switches
		// are tracked.
		viewPager.setAdapter(new NaviagtionPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));
		viewPager.setCurrentItem(this.selectedItem);
		if ((this.view instanceof LinearLayout)) {
			((LinearLayout) this.view).addView(bodyLayout);
			return;
		}
		if ((this.view instanceof RelativeLayout))
			((RelativeLayout) this.view).addView(bodyLayout);
		
	}
	
	// Passed straight to the load manager, so it must be called before setData to affect the
	// loaded images.
	public void setImgPath(String path){
		this.browseManager.setImgPath(path);
	}

	public void setMarkResId(int markResId) {
		this.markResId = markResId;
	}

	public void setNavigationBtnAttribute(String text, int resId) {
		this.navigationBtn = new NavigationButtonConfig();
		this.navigationBtn.text = text;
		this.navigationBtn.resId = resId;
	}

	public void setNavigationLastView(View lastView) {
		this.lastView = lastView;
	}

	public void setNavigationListener(View.OnClickListener listener) {
		this.navigationListener = listener;
	}

	public void setSelectItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
}
