package com.bridetra.bean;

public class OrderGoods {
}
