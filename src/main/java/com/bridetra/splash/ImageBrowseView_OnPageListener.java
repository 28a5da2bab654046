/*
 * Callback for a tap on an image, given that image's index.
 */
package com.bridetra.splash;

/**
 * 点击控件页面的监听接口，使用时setOnPagerListener(ImageBrowseView_OnPageListener)
 */
public abstract interface ImageBrowseView_OnPageListener {
	abstract public void onClick(int position);
}
