/*
 * Restores brand checkboxes in the goods filter from the comma-separated brand ids saved in the
 * filter bean.
 */
package com.bridetra.utils.goods;

import com.bridetra.bean.BrandBean;
import com.bridetra.bean.GoodListFilterBean;
import com.bridetra.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 商品筛选辅助
 */
public class GoodsUtils {

    /**
     * 按已筛选的品牌id(逗号分隔)恢复品牌列表的选中状态；列表中的字母key项跳过
     */
    public static void setSelectBrandStatus(GoodListFilterBean filterBean, List<Object> brandDatas) {
        String ids = filterBean.getFilterId();
        List<String> idList = Arrays.asList(StringUtils.isEmptyInit(ids).split(","));
        for (Object item : brandDatas) {
            if (item instanceof BrandBean) {
                BrandBean brand = (BrandBean) item;
                // Every brand is reset: ids "3,7" check brands 3 and 7 and uncheck all others. Ids
                // are compared exactly, without trimming, and an empty filter unchecks every brand
                // with a non-empty id.
                brand.setIs_check(idList.contains(brand.getBrand_id()));
            }
        }
    }
}
