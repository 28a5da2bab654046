/*
 * One-shot layout listener that starts an AsyncImageLoadTask for an ImageView once the view has a
 * size, passing tag and arg through to execute.
 */
package com.teltetra.utils;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** 
 * @Description 含有其他参数的加载器，控件布局完成后开始加载
 */
final class DeferredLoadWithArgListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ImageBrowseManageUtil util;
    private final ImageView view;
    private final String tag;
    private final Object arg;

    DeferredLoadWithArgListener(ImageBrowseManageUtil util, ImageView view, String tag, Object arg) {
    	this.util = util;
        this.view = view;
        this.tag = tag;
        this.arg = arg;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistered first so that later layout passes start no more tasks. The target size is
        // 80% of the view; for example, 500 by 300 gives 400 by 240.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int w = (int) (view.getWidth() * 0.8);
        int h = (int) (view.getHeight() * 0.8);
        AsyncImageLoadTask task = new AsyncImageLoadTask(util, view, w, h);
        task.execute(tag, arg);
    }
}
