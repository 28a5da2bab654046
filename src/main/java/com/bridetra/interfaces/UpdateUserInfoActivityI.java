/*
 * Callback that reports a phone check result as an int status and a message.
 */
package com.bridetra.interfaces;

public interface UpdateUserInfoActivityI {
    void onCheckPhoneResult(int status, String msg);
}
