/*
 * Callback that delivers a WczDetailResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.WczDetailResp;

public interface WczDetailActivityI {
    void onResultData(WczDetailResp resp);
}
