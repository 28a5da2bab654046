/*
 * Forwards item clicks of the inherited gallery to a MyOnItemClickListener as an image index,
 * position modulo listImgs.size(); with 4 images, position 9 reports 1.
 */
package com.bridetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * 首页顶部自动轮播的广告条（带“小圆点”指示），点击回调广告序号
 */
public class MyAdGallery extends MyGoodDetailGallery {

	public interface MyOnItemClickListener {
		void onAdItemClick(int pos);
	}

	private MyOnItemClickListener mAdListener;

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MyOnItemClickListener listener) {
		this.mAdListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are dropped while no listener is set.
		if (mAdListener != null) {
			mAdListener.onAdItemClick(position % listImgs.size());
		}
	}
}
