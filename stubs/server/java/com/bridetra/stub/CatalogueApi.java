package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：商品目录：首页、搜索、分类品牌、车型、商品列表与详情 */
class CatalogueApi {
    private final ShopServer s;

    CatalogueApi(ShopServer s) {
        this.s = s;
    }
}
