package com.bridetra.bean;

public class AreaCompanyBean {
}
