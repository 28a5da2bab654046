package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：授信：额度、账单、还款、贷款申请 */
class CreditApi {
    private final ShopServer s;

    CreditApi(ShopServer s) {
        this.s = s;
    }

    /** 可用授信额度（我的、结算页显示） */
    String available(JSONObject user) {
        return ShopServer.money(java.math.BigDecimal.ZERO);
    }

    /** 用授信额度支付订单（s.orders中的商品订单）：成功返回null，否则返回失败应答 */
    JSONObject payWithCredit(JSONObject user, JSONObject order) {
        return fail(0, "可用额度不足");
    }
}
