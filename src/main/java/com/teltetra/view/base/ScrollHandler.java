/*
 * Reacts to message 1, posted after a finger lifts. It compares the content's measured height with
 * the scroll offset plus the view height, then reports bottom, top or a plain scroll to the scroll
 * listener. Any other message is ignored.
 */
package com.teltetra.view.base;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {

	private ScrollViewLazy scrollView;

	ScrollHandler(ScrollViewLazy scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			return;
		case 1:
			int i = this.scrollView.contentView.getMeasuredHeight();
			int j = this.scrollView.getScrollY();
			int k = this.scrollView.getHeight();
			// Bottom is tested first, so content shorter than the view reports bottom even at
			// offset 0. Example: content 800, scroll 0, height 800 gives onBottom.
			if (i <= j + k) {
				if (this.scrollView.onScrollListener == null)
					break;
				this.scrollView.onScrollListener.onBottom();
				return;
			}
			if (this.scrollView.getScrollY() == 0) {
				if (this.scrollView.onScrollListener == null)
					break;
				this.scrollView.onScrollListener.onTop();
				return;
			}
			if (this.scrollView.onScrollListener == null)
				break;
			this.scrollView.onScrollListener.onScroll();
		}
	}
}
