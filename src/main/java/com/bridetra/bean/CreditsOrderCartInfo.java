package com.bridetra.bean;

public class CreditsOrderCartInfo {
}
