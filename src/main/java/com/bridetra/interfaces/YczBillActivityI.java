/*
 * Callback that delivers a YczBillResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.YczBillResp;

public interface YczBillActivityI {
    void onResultData(YczBillResp resp);
}
