/*
 * Wraps a list of repayment records. It has an int status, a message and a data object holding the
 * list. Each record carries an order number, a remark, a repayment time and the credit amount
 * paid, all as strings.
 */
package com.bridetra.bean.bill;

import java.util.List;

public class WczBillListResp {

    /**
     * status reads 0 when never set.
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

    /**
     * The data object has only the one list field, and getData returns null when it has not been
     * set.
     */
    public static class DataBean {

        /**
         * The getter returns the stored list itself, null until set, so changes made through it
         * affect this object.
         */
        private List<RepayOrdersBean> repayOrders;

        public List<RepayOrdersBean> getRepayOrders() {
            return repayOrders;
        }

        public void setRepayOrders(List<RepayOrdersBean> repayOrders) {
            this.repayOrders = repayOrders;
        }

        /**
         * Holds one repayment record with plain string fields and no validation.
         */
        public static class RepayOrdersBean {

            private String orderNo;
            private String remark;
            /**
             * The repayment time is text and is neither parsed nor checked here.
             */
            private String repayAt;
            /**
             * The paid amount is text, so totalling several records needs each value parsed first.
             */
            private String payCreditAmount;

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRepayAt() {
                return repayAt;
            }

            public void setRepayAt(String repayAt) {
                this.repayAt = repayAt;
            }

            public String getPayCreditAmount() {
                return payCreditAmount;
            }

            public void setPayCreditAmount(String payCreditAmount) {
                this.payCreditAmount = payCreditAmount;
            }
        }
    }
}
