/*
 * Holds a bill detail response as plain mutable values: an int status and a message at the top,
 * and a nested DataBean that pairs one BaseDataBean summary with a list of credit orders. No
 * method computes or checks anything. Each getter returns the stored field and each setter
 * replaces it, so nothing ties the status to whether data is present. Object fields that are never
 * set stay null and ints stay 0, so readers must handle a null data, baseData or creditOrders.
 */
package com.bridetra.bean.bill;

import java.util.List;

public class YczDetailResp {

    /**
     * A plain int, so a response that never set it reads as 0, which a caller cannot tell apart
     * from an explicit 0.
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

        private BaseDataBean baseData;
        private List<CreditOrderBean> creditOrders;

        public BaseDataBean getBaseData() {
            return baseData;
        }

        public void setBaseData(BaseDataBean baseData) {
            this.baseData = baseData;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * show up in this bean; the setter likewise keeps the caller's list reference.
         */
        public List<CreditOrderBean> getCreditOrders() {
            return creditOrders;
        }

        public void setCreditOrders(List<CreditOrderBean> creditOrders) {
            this.creditOrders = creditOrders;
        }

        public static class BaseDataBean {

            /**
             * Every money value here is text, so any arithmetic (for example checking that paid
             * plus remaining equals the bill amount) needs parsing by the caller; nothing in this
             * class checks that the amounts agree.
             */
            private String creditBillAmount;//账单金额
            private String creditBillCreatedAt;//账单创建时间
            private String creditBillMonth;//账单月份
            private String creditBillName;//账单名称
            private String creditBillOrderNo;//账单编号
            /**
             * The int status and creditBillStatusMsg below share the same label but are set
             * separately, and nothing keeps the code and its text consistent.
             */
            private int creditBillStatus;//账单状态
            private String creditBillStatusMsg;//账单状态
            private String payCreditBillAmount;//已支付金额
            private String remainCreditBillAmount;//待支付金额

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
