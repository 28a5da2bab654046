/*
 * Callbacks for a phone check result with status and message, and for update success.
 */
package com.bridetra.interfaces;

public interface GuestUpdateMemberActivityI {
    void onCheckPhoneResult(int status, String msg);

    void onUpdateMemberSuccess();
}
