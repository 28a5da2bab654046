package com.bridetra.bean;

public class CarModelBean {
}
