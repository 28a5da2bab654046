/*
 * Callback that delivers a CreditLimitResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.CreditLimitResp;

public interface MyCreditLimitActivityI {
    void onResultData(CreditLimitResp resp);
}
