package com.bridetra.bean;

public class GoodsStandardsBean {
}
