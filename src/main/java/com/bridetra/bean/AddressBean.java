package com.bridetra.bean;

public class AddressBean {
}
