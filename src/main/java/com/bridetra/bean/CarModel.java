package com.bridetra.bean;

public class CarModel {
}
