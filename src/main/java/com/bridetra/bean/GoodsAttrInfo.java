/*
 * Holds one specification combination as strings: the spec id, two spec values, the price, the buy
 * price and the stock. Because stock and both prices are text, any check such as "is in stock" or
 * a price comparison needs parsing by the caller. All fields stay null until set.
 */
package com.bridetra.bean;

public class GoodsAttrInfo {

    private String spec_id;
    private String spec_1;
    private String spec_2;
    private String price;
    private String buy_price;
    private String stock;

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getSpec_1() {
        return spec_1;
    }

    public void setSpec_1(String spec_1) {
        this.spec_1 = spec_1;
    }

    public String getSpec_2() {
        return spec_2;
    }

    public void setSpec_2(String spec_2) {
        this.spec_2 = spec_2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
