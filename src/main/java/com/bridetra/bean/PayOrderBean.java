/*
 * Exposes a payment code and an int sort number as public fields, without accessors.
 */
package com.bridetra.bean;

public class PayOrderBean {
    public String payCode;
    public int sortNum;
}
