/*
 * Serves as the data payload of VinQueryRsp, holding eight string fields from brand through model,
 * displacement and year, and implements Serializable so an instance can be written through Java
 * serialization.
 */
package com.bridetra.bean.querymaster;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; changing the
 * fields changes that id and earlier serialized copies no longer deserialize.
 */
public class VinQueryCarBean implements Serializable {

    private String brandId;
    private String brandTitle;
    private String car;//车系
    /**
     * Plural name but a single String; the class does not split it into separate ids.
     */
    private String carIds;//车型ID
    private String carName;
    private String carModel;//车型
    private String emssion;//排量
    private String carYear;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCarIds() {
        return carIds;
    }

    public void setCarIds(String carIds) {
        this.carIds = carIds;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getEmssion() {
        return emssion;
    }

    public void setEmssion(String emssion) {
        this.emssion = emssion;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }
}
