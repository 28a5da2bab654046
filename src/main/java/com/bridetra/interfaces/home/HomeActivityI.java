/*
 * Single callback that hands its implementer an int count named availableNum.
 */
package com.bridetra.interfaces.home;

public interface HomeActivityI {

    void onGetCouponSuccess(int availableNum);
}
