/*
 * Callback that delivers a PayOffBillResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.PayOffBillResp;

public interface PayOffBillActivityI {
    void onResultData(PayOffBillResp resp);
}
