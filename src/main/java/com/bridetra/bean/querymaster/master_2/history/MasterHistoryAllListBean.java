/*
 * Holds one history row with vin, carInfo and updatedAt, all kept as Strings; updatedAt is stored
 * as given, and this class neither parses nor orders it.
 */
package com.bridetra.bean.querymaster.master_2.history;

public class MasterHistoryAllListBean {

    private String vin;
    private String carInfo;
    private String updatedAt;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
