/*
 * Response with status, msg and a list of MaintenancePriceBean, so each price sits three lists
 * deep: data, then items, then priceData.
 */
package com.bridetra.bean.querymaster.oep;

import java.util.List;

public class MaintenancePriceRsp {

    /**
     * Reads as 0 when never set.
     */
    private int status;
    private String msg;
    private List<MaintenancePriceBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MaintenancePriceBean> getData() {
        return data;
    }

    public void setData(List<MaintenancePriceBean> data) {
        this.data = data;
    }
}
