/*
 * Receives a car model list together with its VIN, or a VIN with a result message.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;

import java.util.List;

public interface Master2CarListActivityI {
    void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList, String vin);

    void onVinQueryResult(String vin, String msg);
}
