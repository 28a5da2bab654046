package com.bridetra.bean;

public class NewsInfoBean {
}
