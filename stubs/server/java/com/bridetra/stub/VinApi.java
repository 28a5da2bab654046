package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：VIN扫描与输入、查询大师1.0、机油、灯泡、变速箱油 */
class VinApi {
    private final ShopServer s;

    VinApi(ShopServer s) {
        this.s = s;
    }
}
