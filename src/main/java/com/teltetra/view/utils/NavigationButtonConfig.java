/*
 * Holds the label and background resource for the browser's enter button.
 * setNavigationBtnAttribute fills it, and setData reads it.
 */
package com.teltetra.view.utils;

final class NavigationButtonConfig {
	public String text;
	public int resId;
	
	NavigationButtonConfig() {
		
	}
}
