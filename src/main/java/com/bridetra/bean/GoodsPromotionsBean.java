/*
 * Holds a promotion's title, rule text and a list of gift entries. promotionGifts has a getter but
 * no setter, so it stays null unless filled by reflection.
 */
package com.bridetra.bean;

import java.util.List;

public class GoodsPromotionsBean {

    private String title;
    private String rule;
    private List<OrderDetailPromotionGifts> promotionGifts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public List<OrderDetailPromotionGifts> getPromotionGifts() {
        return promotionGifts;
    }
}
