/*
 * Callback that delivers a WczBillResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.WczBillResp;

public interface WczBillActivityI {
    void onResultData(WczBillResp resp);
}
