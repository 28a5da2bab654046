/*
 * A plain node of the category tree with an id, a title, an optional list of child nodes of the
 * same type, and an expend flag that YsjCategoryAdapter reads to decide whether to show the
 * children.
 */
package com.bridetra.adapter.list.category;

import java.util.List;

public class YsjCategoryBean {

    private String id;
    private String title;
    private List<YsjCategoryBean> sub_cate_list;
    private boolean expend;//是否展开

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

    public List<YsjCategoryBean> getSub_cate_list() {
        return sub_cate_list;
    }

    public void setSub_cate_list(List<YsjCategoryBean> sub_cate_list) {
        this.sub_cate_list = sub_cate_list;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }
}
