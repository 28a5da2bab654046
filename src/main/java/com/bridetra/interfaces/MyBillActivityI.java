/*
 * Callback that delivers a BillResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.BillResp;

public interface MyBillActivityI {
    void onResultData(BillResp resp);
}
