/*
 * Describes one goods listing in a seller's store: ids and code, title and unit, sales volume,
 * stock, ordering rules and two prices. It is a plain holder of getters and setters with no checks
 * between fields.
 */
package com.bridetra.bean;

public class GoodStoreBean {
    /**
     * The ids and prices are strings while the counts and order rules are ints, so an unset id or
     * price reads as null and an unset count as 0.
     */
    private String goods_id;
    private String goods_code;
    private String title;
    private String unit_title;
    private int volumn;// 成交量
    private int sku;// 库存数量
    private int least_order_number;//起订数量
    /**
     * Together with least_order_number this flag sets the allowed quantities: with a least of 5
     * and the flag at 1, quantities 5, 10 and 15 fit, while with the flag at 0 any quantity from 5
     * up fits; nothing here enforces either rule.
     */
    private int is_order_multiple;//是否为起订数的倍数购买,0表示不是,1表示是

    private String company_name;// 商家名称
    private String seller_id;// 商家id
    /**
     * Both prices are text, and nothing in this class says which one applies to a purchase, so
     * callers parse and choose them themselves.
     */
    private String good_price;
    private String buy_price;


    public int getIs_order_multiple() {
        return is_order_multiple;
    }

    public void setIs_order_multiple(int is_order_multiple) {
        this.is_order_multiple = is_order_multiple;
    }

    public int getLeast_order_number() {
        return least_order_number;
    }

    public void setLeast_order_number(int least_order_number) {
        this.least_order_number = least_order_number;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getVolumn() {// 成交量
        return volumn;
    }

    public void setVolumn(int volumn) {// 成交量
        this.volumn = volumn;
    }

    public int getSku() {// 库存数量
        return sku;
    }

    public void setSku(int sku) {// 库存数量
        this.sku = sku;
    }

    public String getCompany_name() {// 商家名称
        return company_name;
    }

    public void setCompany_name(String company_name) {// 商家名称
        this.company_name = company_name;
    }

    public String getSeller_id() {// 商家ID
        return seller_id;
    }

    public void setSeller_id(String seller_id) {// 商家ID
        this.seller_id = seller_id;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

}
