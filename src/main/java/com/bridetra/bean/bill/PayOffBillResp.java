/*
 * Models a status and message envelope whose single data object pairs one bill summary (baseData)
 * with a list of credit orders. The summary adds paid and remaining amounts to the fields a
 * monthly bill entry carries, and each order carries its own total, paid and remaining amounts
 * plus an int pay status and message. Every level stores references as given and returns them
 * unchanged. Nothing computes or cross-checks the amounts, and object or list fields that were
 * never set stay null.
 */
package com.bridetra.bean.bill;

import java.util.List;

public class PayOffBillResp {

    /**
     * Defaults to 0 when never set, as for any int field.
     */
    private int status;
    private String msg;
    /**
     * A single object rather than a list, unlike the data field of BillResp; null until set.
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

        private BaseDataBean baseData;
        /**
         * Null until set; the getter returns the same list instance, so changes made through it
         * are shared with this object.
         */
        private List<CreditOrdersBean> creditOrders;

        public BaseDataBean getBaseData() {
            return baseData;
        }

        public void setBaseData(BaseDataBean baseData) {
            this.baseData = baseData;
        }

        public List<CreditOrdersBean> getCreditOrders() {
            return creditOrders;
        }

        public void setCreditOrders(List<CreditOrdersBean> creditOrders) {
            this.creditOrders = creditOrders;
        }

        /**
         * Has the same fields as the top-level CreditOrderBean except orderTitle, but
         * payCreditStatus here is an int. Because the two are separate types, converting between
         * them means copying each field and turning the status into text or back.
         */
        public static class CreditOrdersBean {
            private String orderNo;
            private String creditAmount;
            private String payCreditAmount;
            private String remainCreditAmount;
            /**
             * An int code whose text form is carried separately in payCreditStatusMsg; nothing
             * here ties the two together.
             */
            private int payCreditStatus;
            private String payCreditStatusMsg;
            private String createdAt;

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getCreditAmount() {
                return creditAmount;
            }

            public void setCreditAmount(String creditAmount) {
                this.creditAmount = creditAmount;
            }

            public String getPayCreditAmount() {
                return payCreditAmount;
            }

            public void setPayCreditAmount(String payCreditAmount) {
                this.payCreditAmount = payCreditAmount;
            }

            public String getRemainCreditAmount() {
                return remainCreditAmount;
            }

            public void setRemainCreditAmount(String remainCreditAmount) {
                this.remainCreditAmount = remainCreditAmount;
            }

            public int getPayCreditStatus() {
                return payCreditStatus;
            }

            public void setPayCreditStatus(int payCreditStatus) {
                this.payCreditStatus = payCreditStatus;
            }

            public String getPayCreditStatusMsg() {
                return payCreditStatusMsg;
            }

            public void setPayCreditStatusMsg(String payCreditStatusMsg) {
                this.payCreditStatusMsg = payCreditStatusMsg;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }
        }

        /**
         * Bill summary whose creditBillAmount, payCreditBillAmount and remainCreditBillAmount are
         * all unparsed strings with no relationship enforced here. A consumer wanting a check such
         * as paid plus remaining equal to the total must parse and compare them itself.
         */
        public static class BaseDataBean {

            private String creditBillOrderNo;
            private String creditBillMonth;
            private String creditBillName;
            private String creditBillAmount;
            /**
             * An int status whose text is kept in creditBillStatusMsg; an unset status reads 0.
             */
            private int creditBillStatus;
            private String creditBillStatusMsg;
            private String payCreditBillAmount;
            private String remainCreditBillAmount;
            /**
             * The creation time is kept as a string, so ordering summaries by time needs parsing
             * into a date type first.
             */
            private String creditBillCreatedAt;

            public String getCreditBillOrderNo() {
                return creditBillOrderNo;
            }

            public void setCreditBillOrderNo(String creditBillOrderNo) {
                this.creditBillOrderNo = creditBillOrderNo;
            }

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

            public String getPayCreditBillAmount() {
                return payCreditBillAmount;
            }

            public void setPayCreditBillAmount(String payCreditBillAmount) {
                this.payCreditBillAmount = payCreditBillAmount;
            }

            public String getRemainCreditBillAmount() {
                return remainCreditBillAmount;
            }

            public void setRemainCreditBillAmount(String remainCreditBillAmount) {
                this.remainCreditBillAmount = remainCreditBillAmount;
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
