package com.bridetra.utils.pay;

public class Result {
}
