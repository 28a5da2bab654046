package com.bridetra.bean;

public class CartItem {
}
