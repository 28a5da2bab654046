/*
 * Callback that delivers a CreditLimitDetailResp along with the isCreditGood and isCreditRate
 * flags.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.CreditLimitDetailResp;

public interface MyCreditGoodDetailActivityI {
    void onResultData(CreditLimitDetailResp resp, boolean isCreditGood, boolean isCreditRate);
}
