/*
 * Response with status, msg and a list of OEPicListBean pictures; since each entry is
 * Serializable, data can be serialized whole when it is an ArrayList.
 */
package com.bridetra.bean.querymaster.oep;

import java.util.List;

public class OEPicListRsp {

    private int status;
    private String msg;
    private List<OEPicListBean> data;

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

    public List<OEPicListBean> getData() {
        return data;
    }

    public void setData(List<OEPicListBean> data) {
        this.data = data;
    }
}
