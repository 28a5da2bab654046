package com.bridetra.bean;

public class ShippingBean {
}
