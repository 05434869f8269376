package com.syvinor.shake.internal.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll runs faster than the default one, so a newly added item
 * comes into view at once.
 */
public final class SpeedyLinearLayoutManager extends LinearLayoutManager {

    // Time to scroll one inch; the default LinearSmoothScroller takes 25 ms.
    private static final float MILLISECONDS_PER_INCH = 5.0f;

    /**
     * Milliseconds per pixel: at 420 dpi, 5 / 420 ≈ 0.012 ms, so a 2000 px scroll takes about 24
     * ms.
     */
    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call, aimed at the position passed in.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
