package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：账号与设置：个人资料、设置、关于、意见反馈 */
class AccountApi {
    private final ShopServer s;

    AccountApi(ShopServer s) {
        this.s = s;
    }
}
