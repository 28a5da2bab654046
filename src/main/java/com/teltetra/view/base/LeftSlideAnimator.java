/*
 * Animates the content view's left margin in fixed steps on an AsyncTask. It walks the margin
 * toward either 0 or minus the right menu's width, publishing each step and pausing 15 ms between
 * steps. Progress callbacks apply each margin to the content layout. Once the margin passes a
 * bound, the layout's right-menu flag and scrolling state are updated and onPostExecute snaps the
 * margin to that bound.
 */
package com.teltetra.view.base;

import android.os.AsyncTask;

final class LeftSlideAnimator extends AsyncTask {

	private BidirSlidingLayout layout;

	LeftSlideAnimator(BidirSlidingLayout layout) {
		this.layout = layout;
	}

	/**
	 * 按速度逐步移动左边距，直到越过边界
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// params[0] is a signed step per frame. Example: margin 0, menu width 200, step -30
		// publishes -30, -60 and so on up to -180; the next step gives -210, below -200, so the
		// result is -200.
		Integer[] speeds = (Integer[]) params;
		int i = this.layout.contentLayoutParams.leftMargin;
		int j;
		while (true) {
			i += speeds[0].intValue();
			if (i < -this.layout.rightMenuLayoutParams.width) {
				j = -this.layout.rightMenuLayoutParams.width;
				break;
			}
			if (i > 0) {
				j = 0;
				break;
			}
			publishProgress(new Integer[] { Integer.valueOf(i) });
			this.layout.sleep(15L);
		}
		// The step's sign alone decides the flag: a negative step marks the right menu visible.
		if (speeds[0].intValue() > 0)
			this.layout.isRightMenuVisible = false;
		else
			this.layout.isRightMenuVisible = true;
		this.layout.setScrolling(false);
		return Integer.valueOf(j);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer margin = (Integer) result;
		this.layout.contentLayoutParams.leftMargin = margin.intValue();
		this.layout.contentLayout.setLayoutParams(this.layout.contentLayoutParams);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] args = (Integer[]) values;
		this.layout.contentLayoutParams.leftMargin = args[0].intValue();
		this.layout.contentLayout.setLayoutParams(this.layout.contentLayoutParams);
		this.layout.onContentScrolled();
	}
}
