/*
 * Holds a promotion's type and title, both as strings, with plain accessors.
 */
package com.bridetra.bean;

public class PromotionsBean {

    /**
     * The promotion type is a String here rather than an int.
     */
    private String promotionType;
    private String promotionTitle;

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }
}
