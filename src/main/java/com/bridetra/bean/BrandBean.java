/*
 * The selection flag starts false and changes only through setIs_check; the inherited brand fields
 * are untouched.
 */
package com.bridetra.bean;

/** 品牌: BrandItem 加上选中标记 */
public class BrandBean extends BrandItem {

    private boolean is_check;

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
