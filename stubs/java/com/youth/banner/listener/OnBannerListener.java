// Stand-in for Banner 1.4 (com.youth.banner): not served by the registry here.
package com.youth.banner.listener;

/** 点击了第 position 张图 (从 0 起) */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
