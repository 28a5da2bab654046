/*
 * Serializable coupon record holding an id, the agent's id and name, a type code, the amount as a
 * string, start and end times as strings, and int flags isUsed, isExpired and is_selected. The
 * flags are ints, not booleans, and this class does not define which value means yes. All fields
 * take their Java defaults until set.
 */
package com.bridetra.bean;

import java.io.Serializable;

public class CouponsListBean implements Serializable {

    /**
     * Pinned at 1 so that serialized coupons are matched by this value, not by one computed from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int agentId;
    private int type;
    /**
     * Text, not a number, so discount arithmetic needs parsing by the caller.
     */
    private String amount;
    private int isUsed;
    private int isExpired;
    /**
     * Starts at 0, and setIs_selected stores any int without checking it.
     */
    private int is_selected;
    private String agentName;
    /**
     * Stored as given, with no parsing, so comparing times is left to the caller.
     */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
