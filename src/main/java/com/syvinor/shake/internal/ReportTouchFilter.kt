/*
 * A predicate that matches touch events whose property is one of four report-status values, so
 * rebuildItems can strip them with removeAll.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.TouchEvent

internal object ReportTouchFilter : (TouchEvent) -> Boolean {
    override fun invoke(event: TouchEvent): Boolean {
        return event.property == "FATAL" ||
                event.property == "CRASH_SUBMITTED" ||
                event.property == "DISMISSED" ||
                event.property == "NON_FATAL"
    }
}
