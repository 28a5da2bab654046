package com.bridetra.bean;

public class OrderRefundItemBean {
}
