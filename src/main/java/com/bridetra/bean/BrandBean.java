package com.bridetra.bean;

public class BrandBean {
}
