/*
 * Supplies TimestampSource with DateUtils' current-time string, the same format used in log lines
 * and network requests.
 */
package com.syvinor.shake.internal;

public class TimestampProvider implements TimestampSource {
    @Override
    public String currentTimestamp() {
        return DateUtils.formatCurrentTime();
    }
}
