/*
 * View contract that receives a LightDetailRsp.DataBean to show, or a notice that none exists.
 */
package com.bridetra.interfaces.querymaster;

import com.bridetra.bean.querymaster.LightDetailRsp;

public interface LightDetailActivityI {
    void refreshLightDetail(LightDetailRsp.DataBean data);

    void onLightInfoEmpty();
}
