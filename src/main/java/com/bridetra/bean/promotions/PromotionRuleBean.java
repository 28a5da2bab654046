/*
 * Holds one promotion rule as plain mutable state: three int codes and three text fields, each
 * read and written only through its own getter and setter. Nothing is checked or derived here, so
 * the int codes start at 0 and the strings at null until their setters run.
 */
package com.bridetra.bean.promotions;

public class PromotionRuleBean {
    /**
     * type, promotion_rule_type and promotion_type are separate ints with no link enforced between
     * them, so setting one leaves the other two unchanged.
     */
    private int type;
    private int promotion_rule_type;
    private int promotion_type;
    private String typeContent;//type内容
    private String promotionRuleContent;//促销规则内容
    private String promotionGiftContent;//满赠内容

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPromotion_rule_type() {
        return promotion_rule_type;
    }

    public void setPromotion_rule_type(int promotion_rule_type) {
        this.promotion_rule_type = promotion_rule_type;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getPromotionRuleContent() {
        return promotionRuleContent;
    }

    public void setPromotionRuleContent(String promotionRuleContent) {
        this.promotionRuleContent = promotionRuleContent;
    }

    public String getPromotionGiftContent() {
        return promotionGiftContent;
    }

    public void setPromotionGiftContent(String promotionGiftContent) {
        this.promotionGiftContent = promotionGiftContent;
    }
}
