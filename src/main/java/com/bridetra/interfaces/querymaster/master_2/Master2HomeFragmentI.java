/*
 * Fragment contract like Master2AllFragmentI but without the VIN info callback. It adds a
 * VIN-plus-message result, and car lists arrive without the VIN.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;

import java.util.List;

public interface Master2HomeFragmentI {
    void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList);

    void onVinQueryResult(String vin,String msg);

    void onCheckAgentsResult(boolean isSuccess);

    void onUpdateQueryTotal();
}
