/*
 * Carries one gearbox row for a car selection: category id, car ids, year, model, displacement,
 * gearbox text and level, plus one boolean flag. Every value is stored exactly as given with no
 * parsing, and the class is Serializable, so the whole object can be written out with standard
 * Java serialization.
 */
package com.bridetra.bean.querymaster;

import java.io.Serializable;

public class GearBoxBean implements Serializable {
    private String cateId;
    /**
     * carIds is a single String, so any list of ids it holds stays in whatever text form the
     * setter received.
     */
    private String carIds;//车型ID
    private String carYear;
    private String carModel;//车型
    private String emssion;//排量
    private String gearboxInfo;//变速箱
    private String gearboxModelLevel;
    /**
     * open is the only non-String field here; it starts false and changes only through setOpen.
     */
    private boolean open;

    public String getCarIds() {
        return carIds;
    }

    public void setCarIds(String carIds) {
        this.carIds = carIds;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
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

    public String getGearboxInfo() {
        return gearboxInfo;
    }

    public void setGearboxInfo(String gearboxInfo) {
        this.gearboxInfo = gearboxInfo;
    }

    public String getGearboxModelLevel() {
        return gearboxModelLevel;
    }

    public void setGearboxModelLevel(String gearboxModelLevel) {
        this.gearboxModelLevel = gearboxModelLevel;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
