/*
 * Click listener that passes a click to its callback only when at least interval milliseconds have
 * elapsed since the last accepted click.
 */
package com.syvinor.shake.internal;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SafeClickListener implements View.OnClickListener {
    private final Function1 onSafeClick;
    private int interval;
    private long lastClickTime;

    public SafeClickListener(int interval, Function1 onSafeClick) {
        super();
        this.interval = interval;
        this.onSafeClick = onSafeClick;
    }

    // Default arguments: mask bit 1 gives an interval of 1000 ms.
    public SafeClickListener(int interval, Function1 onSafeClick, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1000 : interval, onSafeClick);
    }

    @Override
    public void onClick(View v) {
        // With interval 1000 and a click accepted at 5000 ms, a click at 5600 is dropped and one
        // at 6000 passes; dropped clicks leave lastClickTime unchanged.
        if (SystemClock.elapsedRealtime() - lastClickTime < (long) interval) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onSafeClick.invoke(v);
    }
}
