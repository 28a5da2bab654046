/*
 * Has the same id, title and file name fields as CarModel, but with setters, plus an expend flag
 * that starts false and changes only through setExpend.
 */
package com.bridetra.bean;

public class CarModelBean {

    private String id;
    private String title;
    private String file_name;
    private boolean expend;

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

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }
}
