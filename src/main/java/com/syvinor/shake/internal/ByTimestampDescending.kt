/*
 * Orders activity-history events newest first by comparing the second event's timestamp against
 * the first's.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

class ByTimestampDescending : Comparator<ActivityHistoryEvent> {
    override fun compare(
        o1: ActivityHistoryEvent, o2:
        ActivityHistoryEvent
    ): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
