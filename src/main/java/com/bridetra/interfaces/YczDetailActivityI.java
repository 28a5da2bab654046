/*
 * Callback that delivers a YczDetailResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.YczDetailResp;

public interface YczDetailActivityI {
    void onResultData(YczDetailResp resp);
}
