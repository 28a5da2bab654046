/*
 * Pairs a goods parameter name with its value as text; being Serializable, it can be put into an
 * Intent or Bundle as an extra.
 */
package com.bridetra.bean;

import java.io.Serializable;

public class GoodsParamaterBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pro_name;
    private String value;

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
