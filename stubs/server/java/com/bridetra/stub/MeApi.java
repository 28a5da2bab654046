package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：我的：积分与积分商城、消息与资讯、会员、技师 */
class MeApi {
    private final ShopServer s;

    MeApi(ShopServer s) {
        this.s = s;
    }
}
