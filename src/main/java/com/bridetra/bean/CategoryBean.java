/*
 * Adds a single String, parent_id, with a plain getter and setter to the inherited
 * HomeCategoryItem data; it is null until set.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

/** 分类: HomeCategoryItem 加上父分类 id (存在自己的表 CategoryBean 里) */
@Table(name = "CategoryBean")
public class CategoryBean extends HomeCategoryItem {

    private String parent_id;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
