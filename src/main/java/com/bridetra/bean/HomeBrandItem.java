package com.bridetra.bean;

public class HomeBrandItem {
}
