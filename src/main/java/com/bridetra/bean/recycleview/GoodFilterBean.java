/*
 * Carries a goods filter made of car model, brand and category ids plus free text. All are strings
 * that stay null until set, with no checking or defaults.
 */
package com.bridetra.bean.recycleview;

public class GoodFilterBean {
    /**
     * The three ids are independent: setting one leaves the others unchanged, so a stale id stays
     * until it is overwritten.
     */
    private String carModelFilterId;
    private String brandFilterId;
    private String cateFilterId;
    private String goodsFiterText;

    public String getGoodsFiterText() {
        return goodsFiterText;
    }

    public void setGoodsFiterText(String goodsFiterText) {
        this.goodsFiterText = goodsFiterText;
    }

    public String getCarModelFilterId() {
        return carModelFilterId;
    }

    public void setCarModelFilterId(String carModelFilterId) {
        this.carModelFilterId = carModelFilterId;
    }

    public String getCateFilterId() {
        return cateFilterId;
    }

    public void setCateFilterId(String cateFilterId) {
        this.cateFilterId = cateFilterId;
    }

    public String getBrandFilterId() {
        return brandFilterId;
    }

    public void setBrandFilterId(String brandFilterId) {
        this.brandFilterId = brandFilterId;
    }
}
