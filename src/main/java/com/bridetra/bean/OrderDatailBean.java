/*
 * Holds one line of an order detail: the goods and its code, the unit price paid, the quantity,
 * spec and image, the points earned, any promotion with its gifts, and status and after-sale
 * flags. It is a plain holder with no logic; its int flags use 0 and 1, and the status message is
 * the text to show when goodsStatus is 2.
 */
package com.bridetra.bean;

import java.util.List;

public class OrderDatailBean {

    // 单品获得积分
    private Float goodsPoint;
    // 订单活动信息,如果非活动为空
    private String promotionTitle;
    // 是否是活动,1为活动,0为非活动
    private int isActivity;
    // 活动赠品
    private List<OrderDetailPromotionGifts> promotionGifts;

    private String goodsTitle;//1     商品名称
    private String goodsCode;//2     商品编码
    private String goodsId;//3     商品ID
    /**
     * The unit price is text while goodsQuantity is an int, so any line total has to parse the
     * price first.
     */
    private String payUnitPrice;//4     商品支付单价
    private int goodsQuantity;// 5     商品数量
    private String goodsStandardName;//6     商品规格
    private String defaultImg;//7     默认图片

    private String goodsStatusMsg;// 8     商品状态信息
    private int goodsStatus;// 9     1：正常 2：对订单商品有改变，请以状态信息为准
    /**
     * Both after-sale flags are ints rather than booleans, so a flag that was never set reads as
     * 0.
     */
    private int isRefund;//是否可以申请退货
    private int isExchange;//是否可以申请换货


    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    /**
     * Returns the boxed value, which can be null, so assigning it straight to a float can throw.
     */
    public Float getGoodsPoint() {
        return goodsPoint;
    }

    public void setGoodsPoint(Float goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public String getGoodsStatusMsg() {
        return goodsStatusMsg;
    }

    public void setGoodsStatusMsg(String goodsStatusMsg) {
        this.goodsStatusMsg = goodsStatusMsg;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public void setIsExchange(int isExchange) {
        this.isExchange = isExchange;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPayUnitPrice() {
        return payUnitPrice;
    }

    public void setPayUnitPrice(String payUnitPrice) {
        this.payUnitPrice = payUnitPrice;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    public void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    public String getGoodsStandardName() {
        return goodsStandardName;
    }

    public void setGoodsStandardName(String goodsStandardName) {
        this.goodsStandardName = goodsStandardName;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public List<OrderDetailPromotionGifts> getPromotionGifts() {
        return promotionGifts;
    }

    public void setPromotionGifts(List<OrderDetailPromotionGifts> promotionGifts) {
        this.promotionGifts = promotionGifts;
    }
}
