package com.bridetra.bean;

public class PointDetailBean {
}
