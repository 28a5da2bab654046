/*
 * Wraps repayment information. It has a status, a message and a data object holding the billed and
 * unbilled repayable amounts plus the available payment gateways.
 */
package com.bridetra.bean.bill;

public class BillRepaymentResp {

    /**
     * status is a primitive int that reads 0 when never set. Its success value is not defined
     * here.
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

        private String creditBillAmount;//已出账可还金额
        /**
         * Both repayable amounts are strings, set independently. No total of the two is computed
         * here, and any sum needs both parsed first.
         */
        private String creditNoBillAmount;//未出账可还金额
        /**
         * The gateways value stays as raw text. This class never parses it, so turning it into
         * payment options happens outside this class.
         */
        private String gateways;//支付方式(json)

        public String getCreditBillAmount() {
            return creditBillAmount;
        }

        public void setCreditBillAmount(String creditBillAmount) {
            this.creditBillAmount = creditBillAmount;
        }

        public String getCreditNoBillAmount() {
            return creditNoBillAmount;
        }

        public void setCreditNoBillAmount(String creditNoBillAmount) {
            this.creditNoBillAmount = creditNoBillAmount;
        }

        public String getGateways() {
            return gateways;
        }

        public void setGateways(String gateways) {
            this.gateways = gateways;
        }
    }
}
