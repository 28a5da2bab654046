/*
 * Callbacks for repayment results: onResultData delivers a BillRepaymentResp, three payment-result
 * methods each carry their own set of string fields, and onCreateRepaymentResult delivers a
 * BillCreateRepaymentResp.
 */
package com.bridetra.interfaces;

import com.bridetra.bean.bill.BillCreateRepaymentResp;
import com.bridetra.bean.bill.BillRepaymentResp;

public interface MyBillRepaymentActivityI {
    void onResultData(BillRepaymentResp resp);

    void onWxpayResult(String appid, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign);

    void onAlipayResult(String returnUrl);

    void onJdpayResult(String errorCode, String tradeNo, String merTradeNo, String tradeData);

    void onCreateRepaymentResult(BillCreateRepaymentResp resp);
}
