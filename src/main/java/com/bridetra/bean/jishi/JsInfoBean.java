/*
 * Carries one record of three values, a numeric mechanicId plus truename and cellphone strings,
 * each with a direct getter and setter.
 */
package com.bridetra.bean.jishi;

public class JsInfoBean {

    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    private int mechanicId;
    private String truename;
    private String cellphone;

    public int getMechanicId() {
        return mechanicId;
    }

    public void setMechanicId(int mechanicId) {
        this.mechanicId = mechanicId;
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
