package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.comparisons.ComparisonsKt;

/**
 * Base of every activity history entry. Events order by their UTC timestamp string, which sorts
 * the same as the time it stands for, oldest first.
 */
public abstract class ActivityHistoryEvent implements Comparable<ActivityHistoryEvent>, Serializable {

    /**
     * Stays null until setTimestamp is called. No constructor in this base class sets it.
     */
    @SerializedName("timestamp")
    private String timestamp;

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public abstract EventType getActivityHistoryEventType();

    /**
     * One line of text for the exported activity log, starting with the timestamp.
     */
    public abstract String format();

    @Override
    public int compareTo(ActivityHistoryEvent other) {
        // Kotlin's compareValues treats null as less than any string, so events without a
        // timestamp sort first.
        return ComparisonsKt.compareValues(this.timestamp, other.timestamp);
    }

    public enum EventType {
        NETWORK_REQUEST,
        SYSTEM,
        VIEW_CONTROLLER_HISTORY,
        TOUCH,
        LOG,
        CONSOLE_LOG,
        NOTIFICATION
    }
}
