/*
 * Holds a category's id, name and image URL as strings, with plain getters and setters and no
 * defaults other than null.
 */
package com.bridetra.bean;

public class CategoryItem {

    private String cate_id;
    private String cate_name;
    private String img_url;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
