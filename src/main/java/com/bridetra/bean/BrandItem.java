package com.bridetra.bean;

public class BrandItem {
}
