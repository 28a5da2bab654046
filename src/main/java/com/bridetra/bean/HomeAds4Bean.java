package com.bridetra.bean;

import org.xutils.db.annotation.Table;

/** 与 HomeImageAdsBean 字段相同, 存在自己的表里 */
@Table(name = "HomeAds4Bean")
public class HomeAds4Bean extends HomeImageAdsBean {
}
