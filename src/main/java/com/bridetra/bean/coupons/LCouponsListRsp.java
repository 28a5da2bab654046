/*
 * Holds a paged coupon reply: a status code and message beside a nested DataBean that carries a
 * lastPage value and the coupon list. Every accessor reads or writes its field directly, with no
 * checks or copies.
 */
package com.bridetra.bean.coupons;

import java.util.List;

public class LCouponsListRsp {

    private int status;
    private String msg;
    /**
     * Null until setData runs, so getData().getList() on an unset reply throws
     * NullPointerException.
     */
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

        private int lastPage;
        /**
         * The setter keeps the caller's List reference and the getter returns that same reference,
         * so changes made through either side are shared.
         */
        private List<LCouponListBean> list;

        public int getLastPage() {
            return lastPage;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }

        public List<LCouponListBean> getList() {
            return list;
        }

        public void setList(List<LCouponListBean> list) {
            this.list = list;
        }
    }
}
