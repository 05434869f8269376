/*
 * Value pairing an amount with a time-frame label, compared and hashed on both fields.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimeFrame {

    private final int amount;
    private final String timeFrame;

    public TimeFrame(int amount, String timeFrame) {
        super();
        Intrinsics.checkNotNullParameter(timeFrame, "timeFrame");
        this.amount = amount;
        this.timeFrame = timeFrame;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TimeFrame)) {
            return false;
        } else {
            TimeFrame frame = (TimeFrame) other;
            if (this.amount != frame.amount) {
                return false;
            } else {
                return Intrinsics.areEqual(this.timeFrame, frame.timeFrame);
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the amount plus the label's hash; for example (1, "a") gives 31 +
        // 97 = 128.
        return Integer.hashCode(this.amount) * 31 + this.timeFrame.hashCode();
    }

    @Override
    public String toString() {
        // A non-positive amount prints only the label: (0, "h") gives "h", while (3, "h") gives
        // "3h".
        return this.amount <= 0 ? this.timeFrame : this.amount + this.timeFrame;
    }

    // Default-argument constructor: mask bits select 0 as amount and "" as time frame
    public TimeFrame(int amount, String timeFrame, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the first argument and bit 2 the second, so mask 1 with (5, "d") gives
        // TimeFrame(0, "d"), printed as "d".
        this((mask & 1) != 0 ? 0 : amount, (mask & 2) != 0 ? "" : timeFrame);
    }
}
