package com.bridetra.bean;

public class OneAndFourAds {
}
