/*
 * Holds a user's point account under an agent company: total, balance and frozen points, each as a
 * String. agentId and userId have setters but no getters, so values written to them cannot be read
 * back through this class. Because the point figures are text, any arithmetic on them needs
 * parsing first, and that parsing fails on null or non-numeric values.
 */
package com.bridetra.bean;

public class MyPointBean {

    private String agentCompanyName;
    private String agentId;
    private String userId;
    private String totalPoint;
    private String balancePoint;
    private String frozenPoint;

    public String getAgentCompanyName() {
        return agentCompanyName;
    }

    public void setAgentCompanyName(String agentCompanyName) {
        this.agentCompanyName = agentCompanyName;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getBalancePoint() {
        return balancePoint;
    }

    public void setBalancePoint(String balancePoint) {
        this.balancePoint = balancePoint;
    }

    public String getFrozenPoint() {
        return frozenPoint;
    }

    public void setFrozenPoint(String frozenPoint) {
        this.frozenPoint = frozenPoint;
    }
}
