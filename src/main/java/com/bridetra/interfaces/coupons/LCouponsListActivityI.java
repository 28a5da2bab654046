/*
 * View contract for a paged list of LCouponListBean items: each page arrives with an available
 * count, plus paging, footer, refresh, empty-state and completion callbacks.
 */
package com.bridetra.interfaces.coupons;

import com.bridetra.bean.coupons.LCouponListBean;

import java.util.List;

public interface LCouponsListActivityI {
    void showCouponsList(List<LCouponListBean> list,int availableNum);

    void refreshLoadMoreStatus(boolean isLoadmore);

    void refreshListViewFoot(int state);

    void refreshStatus(boolean state);

    void setTotalPage(int total);

    void showListViewOrEmpty(boolean isEmpty);

    void onLoadingFinish();

    void onGetCouponSuccess(int availableNum);
}
