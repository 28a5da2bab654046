package com.bridetra.bean;

public class CreditsOrderGoods {
}
