/*
 * Callback that delivers a CreditLimitDetailResp along with the isYcType and isWczType flags.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.CreditLimitDetailResp;

public interface MyCreditLimitDetailActivityI {
    void onResultData(CreditLimitDetailResp resp, boolean isYcType, boolean isWczType);
}
