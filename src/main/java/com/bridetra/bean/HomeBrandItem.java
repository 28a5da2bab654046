/*
 * The xUtils Table annotation marks this class for storage under the table name HomeBrandItem. It
 * holds a brand id, title and file name as strings, plus an int id.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeBrandItem")
public class HomeBrandItem {

    /**
     * Has a getter but no setter, so it stays 0 unless filled by reflection.
     */
    private int id;
    private String brand_id;
    private String title;
    private String file_name;

    public int getId() {
        return id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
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
}
