/*
 * View contract for a paged MasterHistoryAllListBean list, with the same callback set as the
 * member list contract. The int given with each page is named totalPage.
 */
package com.bridetra.interfaces.querymaster;

import com.bridetra.bean.querymaster.master_2.history.MasterHistoryAllListBean;

import java.util.List;

public interface QueryAllHistoryActivityI {
    void showSearchRecond(List<MasterHistoryAllListBean> list, int totalPage);

    void refreshLoadMoreStatus(boolean isLoadmore);

    void refreshListViewFoot(int state);

    void refreshStatus(boolean state);

    void setTotalPage(int total);

    void showListViewOrEmpty(boolean isEmpty);

    void onLoadingFinish();
}
