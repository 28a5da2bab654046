/*
 * Wraps the detail of one credit-paid order. It has an int status, a message and a data object
 * holding the order number, amounts, payment name, status text, address, total points, creation
 * time and coupon amount. The data object also holds the order's goods lines, typed by a nested
 * OrderGoodsBean. Only that nested goods bean is Serializable; neither the response nor its
 * DataBean is.
 */
package com.bridetra.bean.bill;

import java.io.Serializable;
import java.util.List;

public class CreditConsumeDetailResp {

    /**
     * status reads 0 when never set.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getData returns null when no data object has been set, so check it before reading any order
     * field.
     */
    public static class DataBean {

        private String orderNo;
        /**
         * creditAmount, realAmount and coupon_amount are each set independently. Nothing here
         * checks that they add up.
         */
        private String creditAmount;//账单总金额
        private String realAmount;//实际支付
        private String payName;//支付方式
        /**
         * The order status arrives as message text, not as a code.
         */
        private String orderStatusMsg;
        private String recipientDetailAddress;
        /**
         * totalPoint is text and needs parsing before any arithmetic.
         */
        private String totalPoint;
        private String createdAt;
        /**
         * This field uses an underscore name, unlike its neighbours, and its accessors follow it:
         * getCoupon_amount and setCoupon_amount.
         */
        private String coupon_amount;//优惠券金额
        /**
         * Inside this class the name OrderGoodsBean refers to the nested type below, not to
         * com.bridetra.bean.OrderGoodsBean. The list is null until set.
         */
        private List<OrderGoodsBean> orderGoods;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCreditAmount() {
            return creditAmount;
        }

        public void setCreditAmount(String creditAmount) {
            this.creditAmount = creditAmount;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(String realAmount) {
            this.realAmount = realAmount;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public String getOrderStatusMsg() {
            return orderStatusMsg;
        }

        public void setOrderStatusMsg(String orderStatusMsg) {
            this.orderStatusMsg = orderStatusMsg;
        }

        public String getRecipientDetailAddress() {
            return recipientDetailAddress;
        }

        public void setRecipientDetailAddress(String recipientDetailAddress) {
            this.recipientDetailAddress = recipientDetailAddress;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public List<OrderGoodsBean> getOrderGoods() {
            return orderGoods;
        }

        public void setOrderGoods(List<OrderGoodsBean> orderGoods) {
            this.orderGoods = orderGoods;
        }

        /**
         * This is a separate class from com.bridetra.bean.OrderGoodsBean. It carries only title,
         * image, pay unit price and quantity, and it is Serializable with no explicit version id.
         */
        public static class OrderGoodsBean implements Serializable {

            private String goodsTitle;
            private String defaultImg;
            private String payUnitPrice;
            /**
             * Quantity is a primitive int here, defaulting to 0, whereas the top-level
             * OrderGoodsBean stores quantity as a String.
             */
            private int goodsQuantity;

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
        }
    }
}
