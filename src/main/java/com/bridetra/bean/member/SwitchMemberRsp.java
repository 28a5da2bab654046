/*
 * Models a reply with a status, a message and a two-level payload: data holds a DataBean whose
 * only member is an InfoBean with six string fields. Reaching a value such as appToken takes
 * getData().getInfo().getAppToken(), and each step returns null until its setter has run. No
 * accessor validates or transforms a value.
 */
package com.bridetra.bean.member;

public class SwitchMemberRsp {

    /**
     * Primitive int, so an unset status reads 0.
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
     * Its only member is info, which adds one nesting level between the reply and the InfoBean
     * values.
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
            private String truename;
            private String cellphone;
            private String email;
            /**
             * Kept as a String here, unlike the int userLevel fields in CheckUserCategoryRsp and
             * ImeiLoginRsp, so comparing them needs parsing.
             */
            private String userLevelId;
            /**
             * Returned exactly as stored; the class neither checks nor clears it.
             */
            private String appToken;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTruename() {
                return truename;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public String getCellphone() {
                return cellphone;
            }

            public void setCellphone(String cellphone) {
                this.cellphone = cellphone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getUserLevelId() {
                return userLevelId;
            }

            public void setUserLevelId(String userLevelId) {
                this.userLevelId = userLevelId;
            }

            public String getAppToken() {
                return appToken;
            }

            public void setAppToken(String appToken) {
                this.appToken = appToken;
            }
        }
    }
}
