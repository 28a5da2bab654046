/*
 * Response for OE parts: status and msg describe the reply, and data holds the OEPartsListBean
 * entries, null until set rather than empty.
 */
package com.bridetra.bean.querymaster.oep;

import java.util.List;

public class OEPartsRsp {

    private int status;
    private String msg;
    private List<OEPartsListBean> data;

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

    public List<OEPartsListBean> getData() {
        return data;
    }

    public void setData(List<OEPartsListBean> data) {
        this.data = data;
    }
}
