package com.bridetra.bean;

public class HomeCategoryItem {
}
