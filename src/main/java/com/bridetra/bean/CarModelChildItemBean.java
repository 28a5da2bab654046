package com.bridetra.bean;

public class CarModelChildItemBean {
}
