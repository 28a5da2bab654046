package com.bridetra.utils;

public class DialogUtils {
}
