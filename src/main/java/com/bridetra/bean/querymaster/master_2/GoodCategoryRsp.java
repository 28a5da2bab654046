/*
 * Wraps a status code and a flat list of AllCategoryBean roots; deeper levels hang off each root's
 * subCategory list.
 */
package com.bridetra.bean.querymaster.master_2;

import java.util.List;

public class GoodCategoryRsp {

    private int status;
    private List<AllCategoryBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AllCategoryBean> getData() {
        return data;
    }

    public void setData(List<AllCategoryBean> data) {
        this.data = data;
    }
}
