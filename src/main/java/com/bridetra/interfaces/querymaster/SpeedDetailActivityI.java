package com.bridetra.interfaces.querymaster;

import com.bridetra.bean.querymaster.SpeedDetailRsp;

/**
 * View contract for SpeedDetailRsp data: show it, or report it empty. setSharePath takes the whole
 * DataBean, not a nested bean.
 */
public interface SpeedDetailActivityI {

    void refreshSpeedDetail(SpeedDetailRsp.DataBean data);

    void onGearBoxInfoEmpty();

    void setSharePath(SpeedDetailRsp.DataBean data);
}
