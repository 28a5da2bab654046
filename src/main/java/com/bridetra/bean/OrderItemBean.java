package com.bridetra.bean;

public class OrderItemBean {
}
