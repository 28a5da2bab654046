package com.bridetra.bean;

public class CouponsListBean {
}
