/*
 * Flat holder for one credit order: a title, an order number, three amount strings, a pay status
 * with its message, and a creation time, all stored and returned unchanged with no checks.
 */
package com.bridetra.bean.bill;

public class CreditOrderBean {

    private String orderTitle;
    private String orderNo;
    /**
     * The three amounts are independent strings, and nothing here checks that paid plus remaining
     * equals the total, so any such check falls to callers after parsing.
     */
    private String creditAmount;
    private String payCreditAmount;
    private String remainCreditAmount;
    /**
     * A String here, while the nested order beans in the payoff and detail holders use an int, so
     * moving a status between those types needs a conversion.
     */
    private String payCreditStatus;
    private String payCreditStatusMsg;
    private String createdAt;

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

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

    public String getPayCreditAmount() {
        return payCreditAmount;
    }

    public void setPayCreditAmount(String payCreditAmount) {
        this.payCreditAmount = payCreditAmount;
    }

    public String getRemainCreditAmount() {
        return remainCreditAmount;
    }

    public void setRemainCreditAmount(String remainCreditAmount) {
        this.remainCreditAmount = remainCreditAmount;
    }

    public String getPayCreditStatus() {
        return payCreditStatus;
    }

    public void setPayCreditStatus(String payCreditStatus) {
        this.payCreditStatus = payCreditStatus;
    }

    public String getPayCreditStatusMsg() {
        return payCreditStatusMsg;
    }

    public void setPayCreditStatusMsg(String payCreditStatusMsg) {
        this.payCreditStatusMsg = payCreditStatusMsg;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
