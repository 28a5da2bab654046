/*
 * View contract for scan results: a message, car model lists, technical text with maintenance
 * images, car detail rows from VinQueryInfoRsp, and a GearBoxBean list tagged with an int type.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.master_2.TechnicalInfoRsp;
import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;

import java.util.List;

public interface Master2ScanResultActivityI {
    void onVinQueryResult(String msg);

    void showJingyouCarList(List<VinCarModelListRsp.DataBean.CarListBean> carList);

    void showTechnicalInfo(String content, List<TechnicalInfoRsp.DataBean.MaintenanceImageBean> maintenance_image);

    void showCarDetailList(List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> carDetails);

    /**
     * Same signature as refreshGearBoxAction in QueryMasterActivityI.
     */
    void refreshGearBoxAction(List<GearBoxBean> list, int type);
}
