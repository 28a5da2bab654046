package com.bridetra.bean;

public class CartChildItem {
}
