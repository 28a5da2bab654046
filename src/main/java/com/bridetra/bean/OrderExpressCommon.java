package com.bridetra.bean;

public class OrderExpressCommon {
}
