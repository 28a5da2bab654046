/*
 * Holds a read-only goods line: name, image, buy price, quantity and specification. With no
 * setters and no constructor that takes values, the fields can only be filled by means that bypass
 * accessors, such as Java deserialization; otherwise every getter returns null.
 */
package com.bridetra.bean;

import java.io.Serializable;

public class OrderGoodsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String goods_name;
    private String goods_img;
    private String buy_price;
    private String quantity;
    /**
     * Field names use underscores, and the getters keep the same spelling.
     */
    private String specification;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSpecification() {
        return specification;
    }
}
