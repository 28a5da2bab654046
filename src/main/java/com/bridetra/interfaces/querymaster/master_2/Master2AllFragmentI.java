/*
 * Fragment contract that receives a CarDataBean of VIN info and a list of car models. It also gets
 * an agent-check outcome and a no-argument query-total update.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.VinCarModelListRsp;
import com.bridetra.bean.querymaster.master_2.all.MasterAllVinInfoRsp;

import java.util.List;

public interface Master2AllFragmentI {
    void showAllVinInfo(MasterAllVinInfoRsp.DataBean.CarDataBean carDataBean);

    void showVinMoreCarModelList(List<VinCarModelListRsp.DataBean.CarListBean> carList);

    void onCheckAgentsResult(boolean isSuccess);

    void onUpdateQueryTotal();
}
