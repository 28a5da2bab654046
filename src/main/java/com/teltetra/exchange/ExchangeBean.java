package com.teltetra.exchange;

/**
 * 一次数据交换的数据载体
 */
public class ExchangeBean {
}
