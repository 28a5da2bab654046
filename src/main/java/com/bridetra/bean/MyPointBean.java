package com.bridetra.bean;

public class MyPointBean {
}
