/*
 * The xUtils Table annotation marks this class for storage under the table name HomeCategoryItem.
 * It holds the category id, title and icon as strings, and CategoryBean extends it.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeCategoryItem")
public class HomeCategoryItem {

    private String cate_id;
    private String title;
    private String icon;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
