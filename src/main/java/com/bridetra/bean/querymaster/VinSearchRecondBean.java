/*
 * Holds one VIN search record: numeric id, VIN, category and title text, car info text and an
 * update time, each set and read through plain accessors with no checks.
 */
package com.bridetra.bean.querymaster;

public class VinSearchRecondBean{

    private int id;
    private String vin;
    private String cxdsCategory;
    /**
     * updatedAt and carInfo are kept as raw Strings, so no date parsing or structured car data
     * happens here, unlike the CarInfoBean object in SpeedDetailRsp.
     */
    private String updatedAt;
    private String carInfo;
    private String cxdsTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCxdsCategory() {
        return cxdsCategory;
    }

    public void setCxdsCategory(String cxdsCategory) {
        this.cxdsCategory = cxdsCategory;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getCxdsTitle() {
        return cxdsTitle;
    }

    public void setCxdsTitle(String cxdsTitle) {
        this.cxdsTitle = cxdsTitle;
    }
}
