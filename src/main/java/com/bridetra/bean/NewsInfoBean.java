/*
 * Holds one news entry, with its id, title and creation time as strings and an integer infoType.
 */
package com.bridetra.bean;

public class NewsInfoBean {

    private String id;
    private String title;
    private String createdAt;
    /**
     * infoType is a primitive int, so it reads 0 when never set; this class does not define what
     * each value means.
     */
    private int infoType;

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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }
}
