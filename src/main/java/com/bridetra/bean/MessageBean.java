package com.bridetra.bean;

public class MessageBean {
}
