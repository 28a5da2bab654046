/*
 * Two success callbacks: one carries the added BrandBean, the other carries nothing.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.BrandBean;

public interface Master2BrandManagerActivityI {
    void onAddBrandSuccess(BrandBean brandBean);

    void onHopeBrandSuccess();
}
