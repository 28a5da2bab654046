package com.bridetra.bean;

public class CategoryItem {
}
