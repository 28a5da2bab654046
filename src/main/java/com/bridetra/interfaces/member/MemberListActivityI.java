/*
 * View contract for a paged MemberListBean list: each page arrives with a total, plus load-more,
 * footer, refresh, page-count, empty-state and completion callbacks.
 */
package com.bridetra.interfaces.member;

import com.bridetra.bean.member.MemberListBean;

import java.util.List;

public interface MemberListActivityI {
    void showMemberList(List<MemberListBean> list,int total);

    void refreshLoadMoreStatus(boolean isLoadmore);

    void refreshListViewFoot(int state);

    void refreshStatus(boolean state);

    void setTotalPage(int total);

    void showListViewOrEmpty(boolean isEmpty);

    void onLoadingFinish();
}
