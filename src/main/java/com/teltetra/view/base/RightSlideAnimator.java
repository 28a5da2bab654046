/*
 * Does the same stepped slide as the left animator, but on the content's right margin, bounded by
 * 0 and minus the left menu's width. It sets the left-menu flag from the step's sign.
 */
package com.teltetra.view.base;

import android.os.AsyncTask;

final class RightSlideAnimator extends AsyncTask {
  private BidirSlidingLayout layout;

  RightSlideAnimator(BidirSlidingLayout layout) {
    this.layout = layout;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    Integer[] speeds = (Integer[]) params;
    int i = this.layout.contentLayoutParams.rightMargin;
    int j;
    // 按速度逐步移动右边距，直到越过边界
    while (true) {
      // Reaching a bound exactly still publishes it. Example: margin -200, step 40 publishes -160,
      // -120, -80, -40 and 0; only the next step, 40, is above 0 and ends the loop with 0.
      i += speeds[0].intValue();
      if (i < -this.layout.leftMenuLayoutParams.width) {
        j = -this.layout.leftMenuLayoutParams.width;
        break;
      }
      if (i > 0) {
        j = 0;
        break;
      }
      publishProgress(new Integer[]{Integer.valueOf(i)});
      this.layout.sleep(15L);
    }
    // A positive step marks the left menu hidden, and a zero or negative step marks it visible.
    if (speeds[0].intValue() > 0) {
        this.layout.isLeftMenuVisible = false;
    } else {
        this.layout.isLeftMenuVisible = true;
    }
    this.layout.setScrolling(false);
    return Integer.valueOf(j);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Integer margin = (Integer) result;
    this.layout.contentLayoutParams.rightMargin = margin.intValue();
    this.layout.contentLayout.setLayoutParams(this.layout.contentLayoutParams);
  }

  @Override
  protected final void onProgressUpdate(Object[] values) {
    Integer[] margins = (Integer[]) values;
    this.layout.contentLayoutParams.rightMargin = margins[0].intValue();
    this.layout.contentLayout.setLayoutParams(this.layout.contentLayoutParams);
    this.layout.onContentScrolled();
  }
}
