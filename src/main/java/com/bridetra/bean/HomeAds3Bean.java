package com.bridetra.bean;

public class HomeAds3Bean {
}
