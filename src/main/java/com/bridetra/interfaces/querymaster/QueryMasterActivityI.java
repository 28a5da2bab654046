/*
 * View contract that receives four kinds of results: ad entries from QueryMasterRsp,
 * QueryMasterCateBean categories, a GearBoxBean list tagged with an int type, and a
 * VinQueryCarBean.
 */
package com.bridetra.interfaces.querymaster;

import com.bridetra.bean.querymaster.GearBoxBean;
import com.bridetra.bean.querymaster.QueryMasterCateBean;
import com.bridetra.bean.querymaster.QueryMasterRsp;
import com.bridetra.bean.querymaster.VinQueryCarBean;

import java.util.List;

public interface QueryMasterActivityI {

    void refreshAdsList(List<QueryMasterRsp.DataBean.AdsBean> list);

    void refreshCateList(List<QueryMasterCateBean> list);

    void refreshGearBoxAction(List<GearBoxBean> list, int type);

    void onGetVinCarModel(VinQueryCarBean bean);
}
