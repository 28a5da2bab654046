package com.bridetra.bean;

public class OrderExpress {
}
