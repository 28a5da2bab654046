package com.bridetra.bean;

import com.bridetra.bean.promotions.OrderPromotionBean;

import java.util.List;

public class OrderGoods {

    private String sellerCode;
    private String cellphone;
    private String truename;
    private String companyName;
    private String email;
    private String sellerId;
    private String total_pay_price;
    private String totalPayPriceTemp;
    private String useMaxCredit;
    private String couponsPriceTemp;
    private String privilegeAmount;
    private int isActivity;
    private List<OrderPromotionBean> promotionsList;
    private List<CouponsListBean> couponsList;
    private List<OrderCartInfo> cartInfoList;
    private boolean check;
    private double balanceCredit;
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

    public String getTotalPayPriceTemp() {
        return totalPayPriceTemp;
    }

    public void setTotalPayPriceTemp(String totalPayPriceTemp) {
        this.totalPayPriceTemp = totalPayPriceTemp;
    }

    public void setUseMaxCredit(String useMaxCredit) {
        this.useMaxCredit = useMaxCredit;
    }

    public void setCouponsPriceTemp(String couponsPriceTemp) {
        this.couponsPriceTemp = couponsPriceTemp;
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

    public List<OrderPromotionBean> getPromotionsList() {
        return promotionsList;
    }

    public void setPromotionsList(List<OrderPromotionBean> promotionsList) {
        this.promotionsList = promotionsList;
    }

    public List<CouponsListBean> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponsListBean> couponsList) {
        this.couponsList = couponsList;
    }

    public List<OrderCartInfo> getCartInfoList() {
        return cartInfoList;
    }

    public void setCartInfoList(List<OrderCartInfo> cartInfoList) {
        this.cartInfoList = cartInfoList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getBalanceCredit() {
        return balanceCredit;
    }

    public void setBalanceCredit(double balanceCredit) {
        this.balanceCredit = balanceCredit;
    }

    public List<OrderExpress> getOrderExpress() {
        return orderExpress;
    }

    public void setOrderExpress(List<OrderExpress> orderExpress) {
        this.orderExpress = orderExpress;
    }
}
