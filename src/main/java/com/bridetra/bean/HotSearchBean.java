package com.bridetra.bean;

public class HotSearchBean {
}
