/*
 * Holds an int mechanicId with name and cellphone strings as plain mutable fields; it implements
 * Serializable with no declared serialVersionUID, so the JVM derives the version id from the class
 * shape, and changing fields breaks reading older serialized copies.
 */
package com.bridetra.bean.jishi;

import java.io.Serializable;

public class JsListBean implements Serializable {

    private int mechanicId;
    private String truename;
    private String cellphone;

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

    public int getMechanicId() {
        return mechanicId;
    }

    public void setMechanicId(int mechanicId) {
        this.mechanicId = mechanicId;
    }
}
