/*
 * Builds an ActivityHistory snapshot from all the trackers the collector is given. collectEvents
 * merges their lists into one sorted list capped at its last 999 entries. buildHistory walks that
 * list from its end, summing each event's approximate size until a 5 MiB budget is reached, and
 * routes each kept event into the matching per-type list of the history. Both caps favour the
 * events at the end of the sort order.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistory
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent

internal class ActivityHistoryCollector(
    private val systemEventsManager: SystemEventReporter,
    private val touchTracker: TouchTracker,
    private val networkTracker: NetworkRequestLogger,
    private val activityEventsManager: ActivityTracker,
    private val logTracker: LogEventRecorder,
    private val consoleLogsManager: ConsoleLogDumper,
    private val notificationTracker: NotificationEventRecorder,
    private val featureFlagProvider: FeatureFlagProvider
) {

    private fun collectEvents(): List<ActivityHistoryEvent> {
        var events: MutableList<ActivityHistoryEvent> = mutableListOf()

        try {
            events.addAll(networkTracker.networkRequests)
            events.addAll(systemEventsManager.systemEvents)
            events.addAll(activityEventsManager.activityEvents)
            events.addAll(logTracker.logEvents)
            events.addAll(notificationTracker.notificationEvents)

            events.addAll(touchTracker.touchEvents)

            // dump() runs before consoleLogs is read, so the list reflects the dump; with the flag
            // off neither call happens.
            if (featureFlagProvider.isConsoleLogEnabled) {
                consoleLogsManager.dump()
                events.addAll(consoleLogsManager.consoleLogs)
            }

            // Uses the events' natural order; if an earlier step throws, this and the trim below
            // are skipped and whatever was collected so far is returned unsorted.
            events.sort()

            val maxEventsCount = 999
            // Keeps the tail of the sorted list: with 1,200 events, subList(201, 1200) leaves the
            // last 999.
            if (events.size > maxEventsCount) {
                events = events.subList(events.size - maxEventsCount, events.size)
            }
        } catch (e: Exception) {
            Logger.debugWithStack("Failed to create activity history list.", e)
        }

        return events
    }

    fun buildHistory(): ActivityHistory {
        val history = ActivityHistory()

        var currentSize = 0
        val maxSize = 5 * 1024 * 1024

        // Reversed so the budget is spent on the last events first; events with size 0 are skipped
        // and cost nothing.
        for (event in collectEvents().reversed()) {

            val approximateEventSize = EventSizeCalculator.calculate(event)
            if (approximateEventSize == 0) {
                continue
            }

            currentSize += approximateEventSize
            // The limit is 5 * 1024 * 1024 = 5,242,880; the event whose size reaches it is not
            // added, and no earlier event is considered.
            if (currentSize >= maxSize) {
                break
            }

            // Any other event type is dropped, though its size already counts toward the budget.
            when (event.activityHistoryEventType) {
                ActivityHistoryEvent.EventType.NETWORK_REQUEST -> history.networkRequests.add(event as NetworkRequest)
                ActivityHistoryEvent.EventType.SYSTEM -> history.systemEvents.add(event as SystemEvent)
                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> history.activityEvents.add(event as ActivityEvent)
                ActivityHistoryEvent.EventType.TOUCH -> history.touchEvents.add(event as TouchEvent)
                ActivityHistoryEvent.EventType.LOG -> history.logEvents.add(event as LogEvent)
                ActivityHistoryEvent.EventType.CONSOLE_LOG -> history.consoleLogEvents.add(event as ConsoleLogEvent)
                ActivityHistoryEvent.EventType.NOTIFICATION -> history.notificationEvents.add(event as NotificationEventResource)
                else -> {}
            }
        }

        return history
    }
}
