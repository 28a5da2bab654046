/*
 * Describes one goods line of an order: id, code, title, default image, standard name, quantity,
 * unit price, unit point, amount and pay unit price. Every field is a String. goodsId, goodsCode,
 * goodsAmount and payUnitPrice have only setters, so they cannot be read back through this class.
 */
package com.bridetra.bean;

public class OrderGoodsBean {

    private String goodsId;
    private String goodsCode;
    private String goodsTitle;
    private String defaultImg;
    private String goodsStandardName;
    /**
     * The quantity is text, so any total built from it needs parsing first, and parsing fails on
     * null or non-numeric values.
     */
    private String goodsQuantity;
    private String goodsUnitPrice;
    /**
     * A line can carry a unit point value alongside its unit price; the two are stored
     * independently.
     */
    private String goodsUnitPoint;
    /**
     * goodsAmount is set on its own and is never computed from quantity and unit price here.
     */
    private String goodsAmount;
    /**
     * payUnitPrice is kept apart from goodsUnitPrice. No relation between them is enforced, and
     * each is set separately.
     */
    private String payUnitPrice;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getGoodsStandardName() {
        return goodsStandardName;
    }

    public void setGoodsStandardName(String goodsStandardName) {
        this.goodsStandardName = goodsStandardName;
    }

    public String getGoodsQuantity() {
        return goodsQuantity;
    }

    public void setGoodsQuantity(String goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    public String getGoodsUnitPrice() {
        return goodsUnitPrice;
    }

    public void setGoodsUnitPrice(String goodsUnitPrice) {
        this.goodsUnitPrice = goodsUnitPrice;
    }

    public String getGoodsUnitPoint() {
        return goodsUnitPoint;
    }

    public void setGoodsUnitPoint(String goodsUnitPoint) {
        this.goodsUnitPoint = goodsUnitPoint;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setPayUnitPrice(String payUnitPrice) {
        this.payUnitPrice = payUnitPrice;
    }
}
