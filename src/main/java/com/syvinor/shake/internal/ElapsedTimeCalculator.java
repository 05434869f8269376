package com.syvinor.shake.internal;

import java.util.concurrent.TimeUnit;

/**
 * Computes how long ago a ticket or report time was, e.g. "5m", "2h" or "3d"; under a minute it
 * reads "now".
 */
public final class ElapsedTimeCalculator implements TimeCalculator {

    /**
     * An empty or unparsable timestamp counts as the epoch, so it shows as many days ago.
     */
    @Override
    public TimeFrame calculate(String timestamp) {
        long elapsed = System.currentTimeMillis() - DateUtils.parseTimestamp(timestamp == null ? "" : timestamp);
        // A future timestamp gives a negative difference and also reads "now".
        if (elapsed < TimeUnit.MINUTES.toMillis(1)) {
            return new TimeFrame(0, "now");
        }
        if (elapsed < TimeUnit.HOURS.toMillis(1)) {
            // Counts truncate: 119 seconds gives 1m, and 47 hours gives 1d.
            return new TimeFrame((int) TimeUnit.MILLISECONDS.toMinutes(elapsed), "m");
        }
        if (elapsed < TimeUnit.DAYS.toMillis(1)) {
            return new TimeFrame((int) TimeUnit.MILLISECONDS.toHours(elapsed), "h");
        }
        return new TimeFrame((int) TimeUnit.MILLISECONDS.toDays(elapsed), "d");
    }
}
