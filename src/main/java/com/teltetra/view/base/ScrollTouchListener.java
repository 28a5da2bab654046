/*
 * Records the raw Y at touch down and touch up and stores the distance between them. On release it
 * posts message 1 to the scroll handler with a 500 ms delay. Every event is also passed to an
 * optional extra listener. It returns false, so the view goes on handling the event itself.
 */
package com.teltetra.view.base;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

	private ScrollViewLazy scrollView;

	ScrollTouchListener(ScrollViewLazy scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; moves only reach the extra listener.
		case 0:
			this.scrollView.downY = event.getRawY();
			break;
		case 1:
			this.scrollView.upY = event.getRawY();
			this.scrollView.moveDistance = (this.scrollView.upY - this.scrollView.downY);
			// The handler reads the content view and the listener, so nothing is posted without
			// them.
			if (scrollView.contentView == null || scrollView.onScrollListener == null) {
				break;
			}
			this.scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(1),
					500L);
			break;
		}
		if (this.scrollView.touchListener != null) {
			this.scrollView.touchListener.onTouch(view, event);
		}
		return false;
	}
}
