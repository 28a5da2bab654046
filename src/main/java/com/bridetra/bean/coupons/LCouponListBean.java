/*
 * Describes one coupon as listed. It holds the id, title, an int type, discount, minimum use
 * amount, an int entity type and start and end times. It also holds the number already claimed and
 * the claim limit.
 */
package com.bridetra.bean.coupons;

public class LCouponListBean {

    private String id;
    private String title;
    private int type;//2:折扣券
    /**
     * discount is text, and no range or format check is made on it here.
     */
    private String discount;
    /**
     * use_amount is text, so comparing it with an order amount needs parsing first.
     */
    private String use_amount;//满多少可用
    /**
     * entity_type is a primitive int that reads 0 when never set. Its values are not defined here.
     */
    private int entity_type;
    private String start_at;
    /**
     * The start and end times are strings. Nothing here checks that start_at comes before end_at
     * or whether the coupon is currently valid.
     */
    private String end_at;
    /**
     * This class never compares get_count with limit_count.
     */
    private int get_count;//已领数量
    private int limit_count;//限领数量, 0不限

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getUse_amount() {
        return use_amount;
    }

    public void setUse_amount(String use_amount) {
        this.use_amount = use_amount;
    }

    public int getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(int entity_type) {
        this.entity_type = entity_type;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public int getGet_count() {
        return get_count;
    }

    public void setGet_count(int get_count) {
        this.get_count = get_count;
    }

    public int getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(int limit_count) {
        this.limit_count = limit_count;
    }
}
