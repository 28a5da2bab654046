/*
 * Links a category, a brand and a goods item by their ids, with titles for the category and the
 * brand. All fields are strings. Nothing here checks that the brand or goods item belongs to the
 * category.
 */
package com.bridetra.bean;

public class ThemeBean {

    private String categoryId;
    private String categoryTitle;
    private String brandId;
    private String brandTitle;
    /**
     * The goods id has no title beside it, unlike the category and brand entries.
     */
    private String goodsId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
