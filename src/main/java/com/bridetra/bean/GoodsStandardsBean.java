/*
 * Holds one standard option: an id, a title, and an int is_selected flag that starts at 0 and
 * accepts any int.
 */
package com.bridetra.bean;

public class GoodsStandardsBean {

    private String id;
    private String title;
    private int is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }
}
