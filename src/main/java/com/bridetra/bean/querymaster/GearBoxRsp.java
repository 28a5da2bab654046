/*
 * Wraps a status, a message and a list of GearBoxBean entries as data, with direct accessors and
 * no processing.
 */
package com.bridetra.bean.querymaster;

import java.util.List;

public class GearBoxRsp {

    private int status;
    private String msg;
    /**
     * Null until setData runs; an empty list and null are distinct states here.
     */
    private List<GearBoxBean> data;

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

    public List<GearBoxBean> getData() {
        return data;
    }

    public void setData(List<GearBoxBean> data) {
        this.data = data;
    }
}
