/*
 * Carries only the distribution type and price of an order's delivery as strings. It has no
 * express id, free flag or checked state.
 */
package com.bridetra.bean;

public class OrderExpressCommon {

    private String distributionType;
    private String price;

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
