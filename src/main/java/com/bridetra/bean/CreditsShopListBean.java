package com.bridetra.bean;

public class CreditsShopListBean {
}
