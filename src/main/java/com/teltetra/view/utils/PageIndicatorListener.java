/*
 * Keeps the indicator dots in step with the pager. On each page selection it marks the dot at that
 * index and clears all others. It uses the selected state for a custom mark, or swaps the platform
 * radio drawables when markResId is 0. Scroll and state callbacks do nothing.
 */
package com.teltetra.view.utils;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {

	private ImageBrowseUtils utils;

	PageIndicatorListener(ImageBrowseUtils utils) {
		this.utils = utils;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int selected) {
		// Dot index equals page index because setData adds exactly one dot per page, in order.
		for (int i = 0; i < this.utils.pageIndicators.size(); i++) {
			if (i == selected) {
				if (this.utils.markResId != 0)
					((ImageView) this.utils.pageIndicators.get(i))
							.setSelected(true);
				else
					((ImageView) this.utils.pageIndicators.get(i))
							.setImageResource(android.R.drawable.radiobutton_on_background);
			} else {
				if (this.utils.markResId != 0)
					((ImageView) this.utils.pageIndicators.get(i))
							.setSelected(false);
				else
					((ImageView) this.utils.pageIndicators.get(i))
							.setImageResource(android.R.drawable.radiobutton_off_background);
			}
		}
	}
}
