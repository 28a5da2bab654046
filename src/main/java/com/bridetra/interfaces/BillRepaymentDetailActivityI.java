/*
 * Callback that delivers a BillRepaymentDetailResp to its implementer through onResultData.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.BillRepaymentDetailResp;

public interface BillRepaymentDetailActivityI {
    void onResultData(BillRepaymentDetailResp resp);
}
