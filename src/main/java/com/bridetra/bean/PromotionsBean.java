package com.bridetra.bean;

public class PromotionsBean {
}
