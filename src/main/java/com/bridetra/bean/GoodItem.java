/*
 * Holds one product-list entry: an int id and a separate string goods_id, the name, a price
 * string, an image, a specification, and int flags isActivity and is_sell. id and is_sell have
 * setters only, so code reading this class can identify a product only by goods_id. Every string
 * stays null until set.
 */
package com.bridetra.bean;

public class GoodItem {

    private int id;
    private String goods_id;
    private String goods_name;
    /**
     * Stored as text, unlike the int flags, so any arithmetic needs parsing by the caller.
     */
    private String good_price;
    private String goods_img;
    private int isActivity;
    private String specification;
    private int is_sell;

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setIs_sell(int is_sell) {
        this.is_sell = is_sell;
    }
}
