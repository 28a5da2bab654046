package com.bridetra.bean;

public class GoodsPromotionsBean {
}
