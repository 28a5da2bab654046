/*
 * Carries one credit record linking a user to a seller: the seller's names, a credit limit, the
 * remaining balance and a time. Every field, amounts and ids included, is a String with a plain
 * getter and setter, so nothing here checks that the balance stays within the limit or that either
 * is numeric.
 */
package com.bridetra.bean;

public class CreditsBean {

    private String creditId;
    private String userId;
    private String sellerId;
    private String sellerTrueName;
    private String sellerCompanyName;
    /**
     * Amounts are strings, so comparing them as text puts 900 after 1000; parse both before
     * comparing or subtracting.
     */
    private String creditLimit;
    private String balanceCredit;
    private String creditTime;

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerTrueName() {
        return sellerTrueName;
    }

    public void setSellerTrueName(String sellerTrueName) {
        this.sellerTrueName = sellerTrueName;
    }

    public String getSellerCompanyName() {
        return sellerCompanyName;
    }

    public void setSellerCompanyName(String sellerCompanyName) {
        this.sellerCompanyName = sellerCompanyName;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getBalanceCredit() {
        return balanceCredit;
    }

    public void setBalanceCredit(String balanceCredit) {
        this.balanceCredit = balanceCredit;
    }

    public String getCreditTime() {
        return creditTime;
    }

    public void setCreditTime(String creditTime) {
        this.creditTime = creditTime;
    }
}
