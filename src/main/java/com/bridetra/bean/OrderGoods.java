package com.bridetra.bean;

import com.bridetra.bean.promotions.OrderPromotionBean;

import java.util.List;

/**
 * Extends BaseOrderGoods, typed with OrderCartInfo and OrderPromotionBean, and adds these values:
 * a temporary total pay price, a maximum-credit figure, a temporary coupon price, a coupon list, a
 * check flag and a credit balance.
 */
public class OrderGoods extends BaseOrderGoods<OrderCartInfo, OrderPromotionBean> {

    private String totalPayPriceTemp;
    /**
     * useMaxCredit has a setter but no getter here, and the same holds for couponsPriceTemp below.
     */
    private String useMaxCredit;
    private String couponsPriceTemp;
    /**
     * The getter returns the stored list itself, so changes made through it also change this
     * object's list. It is null until set.
     */
    private List<CouponsListBean> couponsList;
    /**
     * check starts false when never set.
     */
    private boolean check;
    /**
     * balanceCredit is a double, unlike the string amounts beside it, so binary floating-point
     * rounding applies wherever it enters sums.
     */
    private double balanceCredit;

    public String getTotalPayPriceTemp() {
        return totalPayPriceTemp;
    }

    public void setTotalPayPriceTemp(String totalPayPriceTemp) {
        this.totalPayPriceTemp = totalPayPriceTemp;
    }

    public void setUseMaxCredit(String useMaxCredit) {
        this.useMaxCredit = useMaxCredit;
    }

    public void setCouponsPriceTemp(String couponsPriceTemp) {
        this.couponsPriceTemp = couponsPriceTemp;
    }

    public List<CouponsListBean> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponsListBean> couponsList) {
        this.couponsList = couponsList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getBalanceCredit() {
        return balanceCredit;
    }

    public void setBalanceCredit(double balanceCredit) {
        this.balanceCredit = balanceCredit;
    }
}
