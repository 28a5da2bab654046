/*
 * Groups cart lines under one seller: the company name, seller id, user id, and a goodsList of
 * CartChildItem. userId has a setter only, so it is not readable here, and goodsList stays null
 * until set.
 */
package com.bridetra.bean;

import java.util.List;

public class CartItem {

    private String companyName;
    private String userId;
    private String sellerId;
    private List<CartChildItem> goodsList;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public List<CartChildItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<CartChildItem> goodsList) {
        this.goodsList = goodsList;
    }
}
