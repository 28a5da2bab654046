/*
 * Listener for item clicks and long clicks, giving the view and its position.
 */
package com.bridetra.interfaces;

import android.view.View;

public interface OnGoodFilterClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
