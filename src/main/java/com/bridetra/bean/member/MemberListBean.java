/*
 * Holds four string values, id, loginToken, truename and cellphone, through plain getters and
 * setters with no validation.
 */
package com.bridetra.bean.member;

public class MemberListBean {

    /**
     * Every field here is a String, including id, so an unset value reads null rather than 0.
     */
    private String id;
    private String loginToken;
    private String truename;
    private String cellphone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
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
}
