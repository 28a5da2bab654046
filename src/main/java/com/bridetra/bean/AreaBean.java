package com.bridetra.bean;

public class AreaBean {
}
