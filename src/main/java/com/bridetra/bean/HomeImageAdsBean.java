package com.bridetra.bean;

public class HomeImageAdsBean {
}
