/*
 * Reuses YsjBrandListFragment's letter-indexed brand list and changes only the data source: the
 * all-brands URL and the "fileName" key for each logo.
 */
package com.bridetra.activity.querymaster.master2_0.fragment;

import com.bridetra.utils.constant.URLConstants;

/**
 * 全部品牌列表：与易损件品牌列表相同的按字母索引列表，数据取全部品牌
 */
public class AllBrandListFragment extends YsjBrandListFragment {

    @Override
    protected String getBrandUrl() {
        return URLConstants.MASTER2_GOODS_BRAND;
    }

    @Override
    protected String getLogoKey() {
        return "fileName";
    }
}
