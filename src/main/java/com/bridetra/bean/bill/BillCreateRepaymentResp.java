/*
 * Wraps the reply to a repayment request. It has an int status, a message and a data object whose
 * only field is the repayment transaction id.
 */
package com.bridetra.bean.bill;

public class BillCreateRepaymentResp {

    /**
     * status reads 0 when never set. This class does not define which value means success.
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
     * getData returns null when no data object has been set, so read the transaction id only after
     * checking for null.
     */
    public static class DataBean {

        private String transactionId;//还款交易号

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }
    }
}
