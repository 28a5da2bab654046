/*
 * Abstract generic holder for one seller's group of goods on an order. It carries seller contact
 * fields, payment amounts as strings, an int activity flag, and three lists: promotions of type P,
 * cart items of type C, and OrderExpress entries. Subclasses fix C and P. The class has no
 * abstract methods, so being abstract only blocks direct instantiation. The seller code,
 * cellphone, truename and email have setters but no getters, so they cannot be read back through
 * this class.
 */
package com.bridetra.bean;

import java.util.List;

/**
 * 下单页按商家分组的商品 (普通订单 OrderGoods 与积分订单 CreditsOrderGoods 共用)
 *
 * @param <C> 购物车商品类型
 * @param <P> 促销类型
 */
public abstract class BaseOrderGoods<C, P> {

    private String sellerCode;
    private String cellphone;
    private String truename;
    private String companyName;
    private String email;
    private String sellerId;
    /**
     * Kept as a String, so any sum or comparison needs parsing by the caller.
     */
    private String total_pay_price;
    private String privilegeAmount;
    /**
     * Starts at 0, and this class gives the other values no meaning.
     */
    private int isActivity;
    /**
     * This list and the two below stay null, not empty, until set, so callers that iterate them
     * must handle null.
     */
    private List<P> promotionsList;
    private List<C> cartInfoList;
    private List<OrderExpress> orderExpress;

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getTotal_pay_price() {
        return total_pay_price;
    }

    public void setTotal_pay_price(String total_pay_price) {
        this.total_pay_price = total_pay_price;
    }

    public String getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(String privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public List<P> getPromotionsList() {
        return promotionsList;
    }

    public void setPromotionsList(List<P> promotionsList) {
        this.promotionsList = promotionsList;
    }

    public List<C> getCartInfoList() {
        return cartInfoList;
    }

    public void setCartInfoList(List<C> cartInfoList) {
        this.cartInfoList = cartInfoList;
    }

    public List<OrderExpress> getOrderExpress() {
        return orderExpress;
    }

    public void setOrderExpress(List<OrderExpress> orderExpress) {
        this.orderExpress = orderExpress;
    }
}
