/*
 * Holds one points-shop product: an int goods id, a code, the agent id, title, content and image,
 * the market price as a string, the point cost, and int stock, volumn and time fields. content,
 * sku, shelfAt, offShelfAt and instoreAt have setters but no getters, so they cannot be read
 * through this class. Nothing here links point to marketPrice.
 */
package com.bridetra.bean;

public class CreditsShopListBean {

    private int goodsId;
    private String goodsCode;
    private int agentId;
    private String title;
    private String content;
    private String goodsImage;
    private String marketPrice;
    /**
     * An int cost that starts at 0, with no check against negative values.
     */
    private int point;
    private int sku;
    private int volumn;
    /**
     * This field and the two below are ints whose unit this class does not define, and all three
     * are write-only here.
     */
    private int shelfAt;
    private int offShelfAt;
    private int instoreAt;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getVolumn() {
        return volumn;
    }

    public void setVolumn(int volumn) {
        this.volumn = volumn;
    }

    public void setShelfAt(int shelfAt) {
        this.shelfAt = shelfAt;
    }

    public void setOffShelfAt(int offShelfAt) {
        this.offShelfAt = offShelfAt;
    }

    public void setInstoreAt(int instoreAt) {
        this.instoreAt = instoreAt;
    }
}
