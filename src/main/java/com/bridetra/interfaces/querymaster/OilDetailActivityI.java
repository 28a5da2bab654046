/*
 * View contract that receives an OilDetailRsp.DataBean, an empty-result notice, and the
 * TranspondBean passed to setSharePath.
 */
package com.bridetra.interfaces.querymaster;

import com.bridetra.bean.querymaster.OilDetailRsp;

public interface OilDetailActivityI {
    void refreshOilDetail(OilDetailRsp.DataBean data);

    void onOilInfoEmpty();

    void setSharePath(OilDetailRsp.DataBean.TranspondBean transpond);
}
