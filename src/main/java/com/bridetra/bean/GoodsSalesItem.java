package com.bridetra.bean;

public class GoodsSalesItem {
}
