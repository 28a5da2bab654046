package com.bridetra.bean;

public class ThemeBean {
}
