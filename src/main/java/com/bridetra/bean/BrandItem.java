/*
 * Holds a brand's id, name and logo as strings. BrandBean extends it, so any field added here also
 * appears in the selectable brand.
 */
package com.bridetra.bean;

public class BrandItem {

    private String brand_id;
    private String brand_name;
    private String brand_logo;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }
}
