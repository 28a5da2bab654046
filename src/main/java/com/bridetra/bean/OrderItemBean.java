/*
 * Describes one order as listed. It holds the order number, creation time, status, real and pay
 * amounts as strings, and a pay type plus three int flags. It also holds a delivery summary, the
 * goods lines and an expend flag.
 */
package com.bridetra.bean;

import java.util.List;

public class OrderItemBean {

    private String orderNo;
    private String createdAt;
    /**
     * The order status is a String, not a numeric code. This class does not interpret it.
     */
    private String orderStatus;
    private String realAmount;
    /**
     * realAmount and payAmount are stored side by side. Nothing here derives one from the other or
     * checks that they agree.
     */
    private String payAmount;
    /**
     * The pay type is a primitive int, so it reads 0 when never set. Its values are not defined
     * here.
     */
    private int payType;
    /**
     * isPointOrder is an int rather than a boolean, and it also reads 0 when never set.
     */
    private int isPointOrder;
    /**
     * The two int fields isShowOnlinePay and isShowOfflineOnlinePay are set independently. No rule
     * here links them.
     */
    private int isShowOnlinePay;
    private int isShowOfflineOnlinePay;
    /**
     * express stays null until set, so reading its type or price without a check can throw a
     * NullPointerException.
     */
    private OrderExpressCommon express;
    /**
     * The getter hands back the stored list reference, so changes made through it affect this
     * order. It is null until set.
     */
    private List<OrderGoodsBean> goods;
    /**
     * expend starts false and is set only through its setter.
     */
    private boolean expend;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getIsPointOrder() {
        return isPointOrder;
    }

    public void setIsPointOrder(int isPointOrder) {
        this.isPointOrder = isPointOrder;
    }

    public int getIsShowOnlinePay() {
        return isShowOnlinePay;
    }

    public void setIsShowOnlinePay(int isShowOnlinePay) {
        this.isShowOnlinePay = isShowOnlinePay;
    }

    public int getIsShowOfflineOnlinePay() {
        return isShowOfflineOnlinePay;
    }

    public void setIsShowOfflineOnlinePay(int isShowOfflineOnlinePay) {
        this.isShowOfflineOnlinePay = isShowOfflineOnlinePay;
    }

    public OrderExpressCommon getExpress() {
        return express;
    }

    public void setExpress(OrderExpressCommon express) {
        this.express = express;
    }

    public List<OrderGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsBean> goods) {
        this.goods = goods;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }
}
