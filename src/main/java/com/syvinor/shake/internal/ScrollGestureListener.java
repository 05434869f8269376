/*
 * Passes every scroll callback to the subclass and returns true to consume it; the events and
 * distances are ignored, so one drag can fire onScrollDetected many times.
 */
package com.syvinor.shake.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    public abstract void onScrollDetected();

    @Override
    public boolean onScroll(
            MotionEvent e1,
            MotionEvent e2,
            float distanceX,
            float distanceY
    ) {
        onScrollDetected();
        return true;
    }
}
