/*
 * Describes one query category entry with a name, logo, category id and code, car text and a gears
 * indicator, all stored as given and Serializable for standard Java serialization.
 */
package com.bridetra.bean.querymaster;

import java.io.Serializable;

public class QueryMasterCateBean implements Serializable {
    private String name;
    private String logo;
    private String cateId;
    private String car;
    /**
     * isGears is an int, not a boolean, so it starts at 0 and any value is accepted; its getter is
     * named getIsGears.
     */
    private int isGears;
    private String cateCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public int getIsGears() {
        return isGears;
    }

    public void setIsGears(int isGears) {
        this.isGears = isGears;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }
}
