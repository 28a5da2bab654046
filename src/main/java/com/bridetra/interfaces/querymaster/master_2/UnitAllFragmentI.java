/*
 * Receives category and brand lists, each with its own empty callback. refreshCateList also gets a
 * flag named isFirst.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.AllCategoryBean;
import com.bridetra.bean.querymaster.master_2.UnitGoodBrandBean;

import java.util.List;

public interface UnitAllFragmentI {
    void emptyCateList();

    void emptyBrandList();

    void refreshCateList(List<AllCategoryBean> list,boolean isFirst);

    void refreshBrandList(List<UnitGoodBrandBean> list);
}
