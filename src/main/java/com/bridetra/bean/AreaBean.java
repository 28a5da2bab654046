/*
 * Pairs a region id with its display name, both strings that stay null until set.
 */
package com.bridetra.bean;

public class AreaBean {

    private String regionId;
    private String regionName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
