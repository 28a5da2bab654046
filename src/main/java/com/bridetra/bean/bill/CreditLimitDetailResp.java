/*
 * Wraps a credit usage log. It has a status, a message and a data object holding the total and
 * used credit as strings, a page count and a list of log entries. Each entry records a log type,
 * an order number and title, a time and a credit amount.
 */
package com.bridetra.bean.bill;

import java.util.List;

public class CreditLimitDetailResp {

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
     * getData returns null when no data object has been set.
     */
    public static class DataBean {

        private String totalCredit;
        /**
         * Only the total and used credit are carried here. The available credit is absent and is
         * not derived in this class.
         */
        private String usedCredit;
        /**
         * totalPage is an int that reads 0 when never set. This class does not track which page it
         * holds.
         */
        private int totalPage;
        /**
         * The getter returns the stored list reference, which is null until set, so iterating it
         * without a check can throw a NullPointerException.
         */
        private List<CreditlogsBean> creditlogs;

        public String getTotalCredit() {
            return totalCredit;
        }

        public void setTotalCredit(String totalCredit) {
            this.totalCredit = totalCredit;
        }

        public String getUsedCredit() {
            return usedCredit;
        }

        public void setUsedCredit(String usedCredit) {
            this.usedCredit = usedCredit;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<CreditlogsBean> getCreditlogs() {
            return creditlogs;
        }

        public void setCreditlogs(List<CreditlogsBean> creditlogs) {
            this.creditlogs = creditlogs;
        }

        /**
         * Holds one credit log line. Every field is independent and unchecked.
         */
        public static class CreditlogsBean {

            /**
             * logType is a primitive int that reads 0 when never set. Its values are not defined
             * here.
             */
            private int logType;
            private String orderNo;
            private String orderTitle;
            private String createdAt;
            /**
             * creditAmount is text. Whether it carries a sign or relates to logType is not shown
             * by this class.
             */
            private String creditAmount;

            public int getLogType() {
                return logType;
            }

            public void setLogType(int logType) {
                this.logType = logType;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderTitle() {
                return orderTitle;
            }

            public void setOrderTitle(String orderTitle) {
                this.orderTitle = orderTitle;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getCreditAmount() {
                return creditAmount;
            }

            public void setCreditAmount(String creditAmount) {
                this.creditAmount = creditAmount;
            }
        }
    }
}
