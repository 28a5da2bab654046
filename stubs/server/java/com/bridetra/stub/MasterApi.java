package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：查询大师2.0：VIN与车型查询、品牌、保养、查询记录 */
class MasterApi {
    private final ShopServer s;

    MasterApi(ShopServer s) {
        this.s = s;
    }
}
