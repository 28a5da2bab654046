/*
 * The points value is an int that starts at 0; the fields inherited from OrderCartInfo are
 * unchanged.
 */
package com.bridetra.bean;

/** 积分商城下单页的购物车商品: OrderCartInfo 加上所需积分 */
public class CreditsOrderCartInfo extends OrderCartInfo {

    private int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
