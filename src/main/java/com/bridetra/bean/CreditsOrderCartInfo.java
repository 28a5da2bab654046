package com.bridetra.bean;

public class CreditsOrderCartInfo {

    private String cartId;
    private String sellerId;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    private String price;
    private int point;
    private int quantity;
    private String goodsIamge;
    private String goodsStandardId;
    private String goodsStandardName;
    private int isCheck;
    private int isActivity;
    private String promotionType;
    private String promotionPrice;

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getGoodsIamge() {
        return goodsIamge;
    }

    public void setGoodsIamge(String goodsIamge) {
        this.goodsIamge = goodsIamge;
    }

    public void setGoodsStandardId(String goodsStandardId) {
        this.goodsStandardId = goodsStandardId;
    }

    public String getGoodsStandardName() {
        return goodsStandardName;
    }

    public void setGoodsStandardName(String goodsStandardName) {
        this.goodsStandardName = goodsStandardName;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }
}
