/*
 * Wraps a category reply: an int status, a message and a list of YsjCategoryBean entries from the
 * adapter package.
 */
package com.bridetra.bean.category;

import com.bridetra.adapter.list.category.YsjCategoryBean;

import java.util.List;

public class YsjCategoryRsp {

    private int status;
    private String msg;
    /**
     * data holds the list directly rather than through a nested DataBean. It is null until set,
     * and the getter returns the same list reference.
     */
    private List<YsjCategoryBean> data;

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

    public List<YsjCategoryBean> getData() {
        return data;
    }

    public void setData(List<YsjCategoryBean> data) {
        this.data = data;
    }
}
