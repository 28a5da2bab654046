package com.bridetra.bean;

public class CategoryBean {
}
