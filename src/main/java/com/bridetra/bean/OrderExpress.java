/*
 * Describes one delivery option: distribution type, express id, free flag and price, all as
 * strings, plus a checked flag for selection.
 */
package com.bridetra.bean;

public class OrderExpress {

    /**
     * agentId has a setter but no getter, so it cannot be read back through this class.
     */
    private String agentId;
    private String distributionType;
    private String expressId;
    /**
     * The free flag is text rather than a boolean; its accepted values are not defined here.
     */
    private String isFree;
    private String price;
    /**
     * checked starts false. Nothing here keeps only one option checked across a list, so any
     * single-choice rule has to be kept outside this class.
     */
    private boolean checked;

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
