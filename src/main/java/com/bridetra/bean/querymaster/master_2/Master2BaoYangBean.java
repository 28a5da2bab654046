/*
 * Holds a single itemName string with a direct getter and setter.
 */
package com.bridetra.bean.querymaster.master_2;

public class Master2BaoYangBean {

    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
