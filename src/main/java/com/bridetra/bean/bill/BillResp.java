/*
 * Holds a status code, a message and a list of yearly bill groups, each group carrying a name, a
 * year string and a list of per-month bill entries. All three levels are plain mutable holders:
 * setters store the given reference and getters hand it back, with no validation, copying or
 * derived values. Amounts, months and timestamps stay as strings, so any arithmetic or date
 * handling is left to callers.
 */
package com.bridetra.bean.bill;

import java.util.List;

public class BillResp {

    /**
     * A primitive int, so an instance whose status was never set reads 0, and that cannot be told
     * apart from an explicit 0.
     */
    private int status;
    private String msg;
    /**
     * Starts null, since nothing here creates an empty list, so a caller that iterates it must
     * handle null.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, so edits made through the result change this object's state.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group of monthly entries; its creditBillName sits beside a field of the same name on
     * each MonthsBean, and nothing keeps the two in agreement.
     */
    public static class DataBean {

        private String creditBillName;
        private String creditBillYear;
        private List<MonthsBean> months;

        public String getCreditBillYear() {
            return creditBillYear;
        }

        public void setCreditBillYear(String creditBillYear) {
            this.creditBillYear = creditBillYear;
        }

        public String getCreditBillName() {
            return creditBillName;
        }

        public void setCreditBillName(String creditBillName) {
            this.creditBillName = creditBillName;
        }

        public List<MonthsBean> getMonths() {
            return months;
        }

        public void setMonths(List<MonthsBean> months) {
            this.months = months;
        }

        /**
         * A single month's bill entry; creditBillStatus is an int code paired with the text in
         * creditBillStatusMsg, and no code here maps one to the other.
         */
        public static class MonthsBean {

            private String creditBillMonth;
            private String creditBillName;
            private String creditBillOrderNo;
            /**
             * Kept as text, so summing several months means parsing each value first, and a null
             * or non-numeric value fails at that point rather than when it is set.
             */
            private String creditBillAmount;
            private int creditBillStatus;
            private String creditBillStatusMsg;
            private String creditBillCreatedAt;

            public String getCreditBillMonth() {
                return creditBillMonth;
            }

            public void setCreditBillMonth(String creditBillMonth) {
                this.creditBillMonth = creditBillMonth;
            }

            public String getCreditBillName() {
                return creditBillName;
            }

            public void setCreditBillName(String creditBillName) {
                this.creditBillName = creditBillName;
            }

            public String getCreditBillOrderNo() {
                return creditBillOrderNo;
            }

            public void setCreditBillOrderNo(String creditBillOrderNo) {
                this.creditBillOrderNo = creditBillOrderNo;
            }

            public String getCreditBillAmount() {
                return creditBillAmount;
            }

            public void setCreditBillAmount(String creditBillAmount) {
                this.creditBillAmount = creditBillAmount;
            }

            public int getCreditBillStatus() {
                return creditBillStatus;
            }

            public void setCreditBillStatus(int creditBillStatus) {
                this.creditBillStatus = creditBillStatus;
            }

            public String getCreditBillStatusMsg() {
                return creditBillStatusMsg;
            }

            public void setCreditBillStatusMsg(String creditBillStatusMsg) {
                this.creditBillStatusMsg = creditBillStatusMsg;
            }

            public String getCreditBillCreatedAt() {
                return creditBillCreatedAt;
            }

            public void setCreditBillCreatedAt(String creditBillCreatedAt) {
                this.creditBillCreatedAt = creditBillCreatedAt;
            }
        }
    }
}
