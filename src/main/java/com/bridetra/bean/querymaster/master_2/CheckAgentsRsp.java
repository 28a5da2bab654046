/*
 * Wraps a status code and a DataBean with two ints, hasAgent and userLevel, and carries no message
 * field.
 */
package com.bridetra.bean.querymaster.master_2;

public class CheckAgentsRsp {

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
         * Any value other than the noted 1 is simply stored; a new DataBean reads 0 until set.
         */
        private int hasAgent;//1:有所属经销商
        /**
         * Same int type as userLevel in CheckUserCategoryRsp.
         */
        private int userLevel;

        public int getHasAgent() {
            return hasAgent;
        }

        public void setHasAgent(int hasAgent) {
            this.hasAgent = hasAgent;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }
    }
}
