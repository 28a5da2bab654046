package com.bridetra.bean;

public class ImageAdsBean {
}
