/*
 * Wraps a status, a message and one VinQueryCarBean as data, storing and returning each as given.
 */
package com.bridetra.bean.querymaster;

public class VinQueryRsp {

    private int status;
    private String msg;
    /**
     * Null until setData runs; a failing status does not clear or replace it.
     */
    private VinQueryCarBean data;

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

    public VinQueryCarBean getData() {
        return data;
    }

    public void setData(VinQueryCarBean data) {
        this.data = data;
    }
}
