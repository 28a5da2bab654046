/*
 * Holds a single title string with a direct getter and setter.
 */
package com.bridetra.bean.querymaster.master_2;

public class Master2HotBrandBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
