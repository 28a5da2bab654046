/*
 * Wraps a status code and a DataBean holding one int userLevel, with no message field.
 */
package com.bridetra.bean.more;

public class CheckUserCategoryRsp {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive int, so it reads 0 until setUserLevel runs.
         */
        private int userLevel;

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }
}
