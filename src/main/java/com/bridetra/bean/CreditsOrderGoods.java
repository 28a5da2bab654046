package com.bridetra.bean;

/** 积分商城下单页按商家分组的商品 */
public class CreditsOrderGoods extends BaseOrderGoods<CreditsOrderCartInfo, PromotionsBean> {
}
