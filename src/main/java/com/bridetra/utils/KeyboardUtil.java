package com.bridetra.utils;

public class KeyboardUtil {
}
