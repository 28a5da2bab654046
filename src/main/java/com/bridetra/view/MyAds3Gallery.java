/*
 * Forwards item clicks of the inherited gallery to a MyOnAds3ItemClickListener as an image index,
 * position modulo listImgs.size(); with 5 images, position 12 reports 2.
 */
package com.bridetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * 首页“广告3”自动轮播的广告条（带“小圆点”指示），点击回调广告序号
 */
public class MyAds3Gallery extends MyGoodDetailGallery {

	public interface MyOnAds3ItemClickListener {
		void onAds3ItemClick(int pos);
	}

	private MyOnAds3ItemClickListener mAdListener;

	public MyAds3Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MyOnAds3ItemClickListener listener) {
		this.mAdListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while no listener is set.
		if (mAdListener != null) {
			mAdListener.onAds3ItemClick(position % listImgs.size());
		}
	}
}
