/*
 * Reports clicks and selection changes of the inherited gallery to one MyOnItemClickListener. Each
 * gallery position is turned into an image index as position modulo listImgs.size(), so position 7
 * with 3 images reports 1.
 */
package com.bridetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * 商品详情图片轮播：点击回调图片序号，滑动时回调当前位置
 */
public class GoodDeatilAdGallery extends MyGoodDetailGallery {

	public interface MyOnItemClickListener {
		void onAdItemClick(int pos);

		void onCurrentItemCheck(int position);
	}

	private MyOnItemClickListener mDetailListener;

	public GoodDeatilAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MyOnItemClickListener listener) {
		this.mDetailListener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The parent handler runs first so its own selection behaviour is kept. The empty check
		// avoids a modulo by zero before images are set.
		super.onItemSelected(parent, view, pos, id);
		if (mDetailListener != null && !listImgs.isEmpty()) {
			mDetailListener.onCurrentItemCheck(pos % listImgs.size());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDetailListener != null) {
			mDetailListener.onAdItemClick(position % listImgs.size());
		}
	}
}
