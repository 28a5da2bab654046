package com.bridetra.bean.querymaster.master_2.history;

public class MasterHistoryAllListBean {

    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
