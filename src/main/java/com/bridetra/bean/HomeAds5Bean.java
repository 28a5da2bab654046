package com.bridetra.bean;

public class HomeAds5Bean {
}
