package com.bridetra.bean;

public class OrderCompanyBean {
}
