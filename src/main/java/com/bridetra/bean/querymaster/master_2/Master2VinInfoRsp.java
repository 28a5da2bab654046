/*
 * Wraps a status, a message and a DataBean holding a list of CategoryBean items.
 */
package com.bridetra.bean.querymaster.master_2;

import java.util.List;

public class Master2VinInfoRsp {

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int status;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setCategory runs; the getter returns the stored reference itself.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public static class CategoryBean {
        }
    }
}
