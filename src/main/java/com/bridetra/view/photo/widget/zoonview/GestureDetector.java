/*
 * Contract that takes touch events, reports scaling and dragging state, and forwards gestures to a
 * listener.
 */
package com.bridetra.view.photo.widget.zoonview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
