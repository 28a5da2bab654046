/*
 * Describes one refund record. It holds the order number, creation time, an int refund type, the
 * amount and reason, and a status message, along with the goods lines involved.
 */
package com.bridetra.bean;

import java.util.List;

public class OrderRefundItemBean {

    private String orderNo;
    private String createdAt;
    /**
     * refundType is a primitive int, so it reads 0 when never set. Its values are not defined
     * here.
     */
    private int refundType;
    private String refundAmount;
    private String reason;
    /**
     * The refund status is carried as message text. This class holds no numeric status to branch
     * on.
     */
    private String refundStatusMsg;
    /**
     * This uses the same OrderGoodsBean type as OrderItemBean, so a goods line has one shape in
     * both orders and refunds. The list is null until set.
     */
    private List<OrderGoodsBean> goods;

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

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefundStatusMsg() {
        return refundStatusMsg;
    }

    public void setRefundStatusMsg(String refundStatusMsg) {
        this.refundStatusMsg = refundStatusMsg;
    }

    public List<OrderGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsBean> goods) {
        this.goods = goods;
    }
}
