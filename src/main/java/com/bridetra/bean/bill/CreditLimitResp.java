/*
 * Wraps a credit limit summary. It has a status, a message and a data object holding the total,
 * available and used credit, each as a string.
 */
package com.bridetra.bean.bill;

public class CreditLimitResp {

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

        private String totalCredit;//总额度
        /**
         * The three amounts are set independently. Nothing here checks that balanceCredit plus
         * usedCredit equals totalCredit, and any such check needs all three parsed first.
         */
        private String balanceCredit;//可用额度
        private String usedCredit;//已用额度

        public String getTotalCredit() {
            return totalCredit;
        }

        public void setTotalCredit(String totalCredit) {
            this.totalCredit = totalCredit;
        }

        public String getBalanceCredit() {
            return balanceCredit;
        }

        public void setBalanceCredit(String balanceCredit) {
            this.balanceCredit = balanceCredit;
        }

        public String getUsedCredit() {
            return usedCredit;
        }

        public void setUsedCredit(String usedCredit) {
            this.usedCredit = usedCredit;
        }
    }
}
