package com.bridetra.bean;

public class UserInfo {
}
