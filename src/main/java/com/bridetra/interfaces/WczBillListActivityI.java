/*
 * Callback that delivers a WczBillListResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.WczBillListResp;

public interface WczBillListActivityI {
    void onResultData(WczBillListResp resp);
}
