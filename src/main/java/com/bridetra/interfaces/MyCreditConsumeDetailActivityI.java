/*
 * Callback that delivers a CreditConsumeDetailResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.CreditConsumeDetailResp;

public interface MyCreditConsumeDetailActivityI {
    void onResultData(CreditConsumeDetailResp resp);
}
