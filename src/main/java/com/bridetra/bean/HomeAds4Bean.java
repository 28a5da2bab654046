package com.bridetra.bean;

public class HomeAds4Bean {
}
