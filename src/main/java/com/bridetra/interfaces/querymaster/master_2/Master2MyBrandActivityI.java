/*
 * Receives a GoodsBrandBean list, the brand_id of a cancelled brand, and a no-argument signal for
 * topBrandSuccess.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.Master2MyBrandRsp;

import java.util.List;

public interface Master2MyBrandActivityI {
    void showMyBrandList(List<Master2MyBrandRsp.DataBean.GoodsBrandBean> brandBeans);

    void cancelBrandSuccess(String brand_id);

    void topBrandSuccess();
}
