/*
 * Models a login reply in three layers: the outer status and msg, a DataBean wrapper, and an
 * InfoBean with id, appToken, cellphone, truename and two int counters. Reading any of these means
 * walking getData().getInfo(), and each link is null until its setter runs. Nothing here checks,
 * trims or copies a value.
 */
package com.bridetra.bean.querymaster.master_2;

public class ImeiLoginRsp {

    /**
     * Primitive int; an unset reply reads 0.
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
     * Only wraps info, matching the layout of SwitchMemberRsp.DataBean.
     */
    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String id;
            private String appToken;
            private String cellphone;
            private String truename;
            /**
             * Int here, while SwitchMemberRsp keeps userLevelId as a String, so moving a value
             * between them needs parsing.
             */
            private int userLevel;
            /**
             * Stored as given; the class never decrements it, so any change in the count comes
             * only from another setter call.
             */
            private int queryGreatMasterLimits;//大师查询次数

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppToken() {
                return appToken;
            }

            public void setAppToken(String appToken) {
                this.appToken = appToken;
            }

            public String getCellphone() {
                return cellphone;
            }

            public void setCellphone(String cellphone) {
                this.cellphone = cellphone;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public int getUserLevel() {
                return userLevel;
            }

            public void setUserLevel(int userLevel) {
                this.userLevel = userLevel;
            }

            public int getQueryGreatMasterLimits() {
                return queryGreatMasterLimits;
            }

            public void setQueryGreatMasterLimits(int queryGreatMasterLimits) {
                this.queryGreatMasterLimits = queryGreatMasterLimits;
            }
        }
    }
}
