/*
 * Describes what an order receives from a promotion: a give flag, bonus points, a list of gift
 * items and a list of coupons, with the gift and coupon entry types nested as static classes.
 */
package com.bridetra.bean.promotions;

import java.util.List;

public class OrderPromotionBean {

    private int hasGive;//是否有赠送, 0:无
    private int promotionPoint;//赠送积分
    private List<PromotionGiftsBean> promotionGifts;//赠品
    private List<PromotionCouponBean> promotionCoupon;//赠送优惠券

    /**
     * Read this before the lists: a zero value marks that nothing is given.
     */
    public int getHasGive() {
        return hasGive;
    }

    public void setHasGive(int hasGive) {
        this.hasGive = hasGive;
    }

    public int getPromotionPoint() {
        return promotionPoint;
    }

    public void setPromotionPoint(int promotionPoint) {
        this.promotionPoint = promotionPoint;
    }

    /**
     * Both lists remain null until set, independent of hasGive, so callers must check for null as
     * well as size.
     */
    public List<PromotionGiftsBean> getPromotionGifts() {
        return promotionGifts;
    }

    public void setPromotionGifts(List<PromotionGiftsBean> promotionGifts) {
        this.promotionGifts = promotionGifts;
    }

    public List<PromotionCouponBean> getPromotionCoupon() {
        return promotionCoupon;
    }

    public void setPromotionCoupon(List<PromotionCouponBean> promotionCoupon) {
        this.promotionCoupon = promotionCoupon;
    }

    /**
     * One gift entry: its title, an image file name and how many are given.
     */
    public static class PromotionGiftsBean {

        private String title;
        private String fileName;
        private int quantity;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * One coupon entry: a text description and the number of coupons.
     */
    public static class PromotionCouponBean {

        private String desc;
        private int quantity;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
