/*
 * Same paged-list callbacks as the history contract, but for VinSearchRecondBean records. The int
 * passed with each page is the total page count.
 */
package com.bridetra.interfaces.querymaster;

import com.bridetra.bean.querymaster.VinSearchRecondBean;

import java.util.List;

public interface QuerySearchRecondActivityI {
    void showSearchRecond(List<VinSearchRecondBean> list, int totalPage);

    void refreshLoadMoreStatus(boolean isLoadmore);

    void refreshListViewFoot(int state);

    void refreshStatus(boolean state);

    void setTotalPage(int total);

    void showListViewOrEmpty(boolean isEmpty);

    void onLoadingFinish();
}
