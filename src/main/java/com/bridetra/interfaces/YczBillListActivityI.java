/*
 * Callback that delivers a YczBillListResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.YczBillListResp;

public interface YczBillListActivityI {
    void onResultData(YczBillListResp resp);
}
