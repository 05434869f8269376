/*
 * Detects a fast horizontal fling that starts near the right edge of the screen and reports it to
 * a callback. Touches go through a GestureDetector. onDown returns true so the detector keeps
 * following the gesture and can later report a fling. A fling counts when its horizontal travel is
 * larger than its vertical travel and exceeds 500, its horizontal speed exceeds 100, and it
 * started within 40 of the right edge.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;

public class RightEdgePanListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;
    private final DeviceInfo deviceInfo;
    /**
     * May be null; a matching fling is then still consumed but nobody is told.
     */
    private RightEdgePanCallback selectedListener;

    public RightEdgePanListener(Context context) {
        gestureDetector = new GestureDetector(context, new EdgeGestureListener());
        deviceInfo = new DeviceInfo(context);
    }

    public void setListener(RightEdgePanCallback listener) {
        this.selectedListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result. Because onDown returns true, every touch on the view is
        // reported as handled.
        return gestureDetector.onTouchEvent(event);
    }

    public interface RightEdgePanCallback {
        void onRightEdgePan();
    }

    private final class EdgeGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final double EDGE_DISTANCE_THRESHOLD = 40;
        private static final float SWIPE_DISTANCE_THRESHOLD = 500;
        private static final float SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(
                MotionEvent e1,
                MotionEvent e2,
                float velocityX,
                float velocityY
        ) {
            // The detector can pass a null start event, and the gesture is then ignored.
            if (e1 == null || e2 == null) {
                Logger.debug("Right edge pan failed because one of motion events is null; e1 is null = " + (e1 == null) + ", e2 is null = " + (e2 == null));
                return false;
            }
            // Uses the raw, screen-relative start position against the screen width. For example,
            // with a width of 1080 and a start at 1050, the distance is 30, which is within the 40
            // limit.
            double distanceToRightEdge = Double.parseDouble(deviceInfo.getScreenWidth()) - e1.getRawX();
            float deltaX = e2.getX() - e1.getX();
            // The deltas use view-relative coordinates, and only their absolute sizes are checked
            // below, so a leftward or a rightward fling can both qualify.
            float deltaY = e2.getY() - e1.getY();

            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                // For example, a fling moving 600 horizontally and 100 vertically at 2000 per
                // second passes, while one moving 400 horizontally fails the distance check.
                if (Math.abs(deltaX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceToRightEdge <= EDGE_DISTANCE_THRESHOLD) {
                        if (selectedListener != null) {
                            selectedListener.onRightEdgePan();
                        }
                        // Returns true whether or not a listener is set, so the fling is consumed
                        // either way.
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    }
}
