package com.bridetra.bean;

public class CommonRsp {
}
