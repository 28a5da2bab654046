package com.bridetra.bean;

public class OrderGoodsBean {
}
