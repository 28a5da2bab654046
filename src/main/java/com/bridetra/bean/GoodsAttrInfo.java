package com.bridetra.bean;

public class GoodsAttrInfo {
}
