/*
 * Pairs a seller id with that seller's company name, both as strings, with plain getters and
 * setters.
 */
package com.bridetra.bean;

public class OrderCompanyBean {

    private String sellerId;
    private String companyName;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
