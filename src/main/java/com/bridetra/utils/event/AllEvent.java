package com.bridetra.utils.event;

public class AllEvent {
}
