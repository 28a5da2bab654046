/*
 * Callback that receives the uri string after an image upload succeeds.
 */
package com.bridetra.interfaces;

public interface LoanActivityI {
    void onUploadImageSuccess(String uri);
}
