/*
 * Models a category tree node: each AllCategoryBean can hold a list of child AllCategoryBean
 * nodes, so nesting has no fixed depth. hasSubCategory and subCategory are set independently, so a
 * node may report children while its list is null or empty.
 */
package com.bridetra.bean.querymaster.master_2;

import java.util.List;

public class AllCategoryBean {

    private String categoryId;
    private String categoryName;
    private int hasSubCategory;//1:有下级分类
    private List<AllCategoryBean> subCategory;
    /**
     * Starts false for every new node and changes only when setExpend is called.
     */
    private boolean expend;//是否展开

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getHasSubCategory() {
        return hasSubCategory;
    }

    public void setHasSubCategory(int hasSubCategory) {
        this.hasSubCategory = hasSubCategory;
    }

    public List<AllCategoryBean> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<AllCategoryBean> subCategory) {
        this.subCategory = subCategory;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }
}
