package com.bridetra.bean.bill;

/** 与 WczBillListResp 同样的应答 (已出账账单列表) */
public class YczBillListResp extends WczBillListResp {
}
