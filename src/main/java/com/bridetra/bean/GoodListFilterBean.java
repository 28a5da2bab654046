package com.bridetra.bean;

public class GoodListFilterBean {
}
