/*
 * Describes one promotion: int flags and type codes beside a list of PromotionContentBean tiers,
 * each tier holding its threshold and rewards as strings. The class only stores values; deciding
 * what a tier means from promotion_type and promotion_rule_type is left to callers.
 */
package com.bridetra.bean.promotions;

import java.util.List;

public class PromotionListBean {

    /**
     * Stored as int, not boolean, and the class gives no helper to test it.
     */
    private int has_reduce;//是否有满减
    private int has_give;//是否有满赠,点赠，券，积分
    /**
     * Nothing here checks the code; any int is stored and returned as given.
     */
    private int promotion_type;//1:元;其他:件
    private int promotion_rule_type;//2:每满(累计)
    /**
     * Each element is one tier; the list reference is returned as stored, so edits through
     * getPromotion_content change this object.
     */
    private List<PromotionContentBean> promotion_content;

    public int getHas_reduce() {
        return has_reduce;
    }

    public void setHas_reduce(int has_reduce) {
        this.has_reduce = has_reduce;
    }

    public int getHas_give() {
        return has_give;
    }

    public void setHas_give(int has_give) {
        this.has_give = has_give;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public int getPromotion_rule_type() {
        return promotion_rule_type;
    }

    public void setPromotion_rule_type(int promotion_rule_type) {
        this.promotion_rule_type = promotion_rule_type;
    }

    public List<PromotionContentBean> getPromotion_content() {
        return promotion_content;
    }

    public void setPromotion_content(List<PromotionContentBean> promotion_content) {
        this.promotion_content = promotion_content;
    }

    /**
     * Every tier value is a String, including the amounts in trigger and order, so arithmetic on
     * them needs parsing first.
     */
    public static class PromotionContentBean {

        /**
         * Held as text, so a caller comparing amounts must parse it, and a non-numeric string
         * would fail that parse.
         */
        private String trigger;//满多少
        private String order;//减多少
        private String point;//积分
        private String coupon;//优惠券
        private String gift;//赠品

        public String getTrigger() {
            return trigger;
        }

        public void setTrigger(String trigger) {
            this.trigger = trigger;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }
    }
}
