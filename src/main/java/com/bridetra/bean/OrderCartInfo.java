package com.bridetra.bean;

public class OrderCartInfo {
}
