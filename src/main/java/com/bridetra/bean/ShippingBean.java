/*
 * Holds a shipping method's id and name as strings.
 */
package com.bridetra.bean;

public class ShippingBean {

    /**
     * Field names use underscores, and the accessors follow them, as in getShipping_id.
     */
    private String shipping_id;
    private String shipping_name;

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }
}
