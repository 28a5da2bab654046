package com.bridetra.stub;

import static com.bridetra.stub.ShopServer.fail;
import static com.bridetra.stub.ShopServer.obj;
import static com.bridetra.stub.ShopServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 商城服务端替身的接口：购物车、订单、支付、收货地址、优惠券、收藏 */
class OrderApi {
    private final ShopServer s;

    OrderApi(ShopServer s) {
        this.s = s;
    }
}
