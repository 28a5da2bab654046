/*
 * Holds one cart line: ids, display name and image, a check flag, the price as a string, an int
 * quantity, and several int stock and ordering-rule fields. All accessors are plain, with no
 * checks. Nothing here ties quantity to overSku, goodsAgentSku or least_order_number, so any limit
 * must be enforced by the caller. sour_order_multiple can be set but has no getter.
 */
package com.bridetra.bean;

public class CartChildItem {

    private String cartId;
    private String goodsId;
    private String goodsImage;
    private String goodsName;
    /**
     * Starts false and changes only through setIs_check.
     */
    private boolean is_check;
    /**
     * Stored as text, so totals built from it need parsing by the caller.
     */
    private String price;
    /**
     * Starts at 0 and takes any int, including 0 or negative values, since the setter does no
     * checks.
     */
    private int quantity;
    private int overSku;
    private int goodsAgentSku;
    private int goodsAgentStatus;
    private String goodsStandardId;
    private String goodsStandardName;
    /**
     * An int flag whose values this class does not define, and which is not linked in code to
     * least_order_number or sour_order_multiple.
     */
    private int is_order_multiple;
    private int least_order_number;
    /**
     * Write-only through this class, because no getter exists.
     */
    private int sour_order_multiple;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOverSku() {
        return overSku;
    }

    public void setOverSku(int overSku) {
        this.overSku = overSku;
    }

    public int getGoodsAgentSku() {
        return goodsAgentSku;
    }

    public void setGoodsAgentSku(int goodsAgentSku) {
        this.goodsAgentSku = goodsAgentSku;
    }

    public int getGoodsAgentStatus() {
        return goodsAgentStatus;
    }

    public void setGoodsAgentStatus(int goodsAgentStatus) {
        this.goodsAgentStatus = goodsAgentStatus;
    }

    public String getGoodsStandardId() {
        return goodsStandardId;
    }

    public void setGoodsStandardId(String goodsStandardId) {
        this.goodsStandardId = goodsStandardId;
    }

    public String getGoodsStandardName() {
        return goodsStandardName;
    }

    public void setGoodsStandardName(String goodsStandardName) {
        this.goodsStandardName = goodsStandardName;
    }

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

    public void setSour_order_multiple(int sour_order_multiple) {
        this.sour_order_multiple = sour_order_multiple;
    }
}
