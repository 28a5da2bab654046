package com.bridetra.bean;

public class OrderGoodsItem {
}
