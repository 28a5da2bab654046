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
}
