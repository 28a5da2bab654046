package com.bridetra.bean;

public class GoodItem {
}
