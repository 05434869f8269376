/*
 * Gson-serialized container for a report's event lists, written under the snake_case keys in the
 * annotations. Each list is final and created once, and the getters return those same lists, so
 * callers add or remove entries directly on them; only touch events also have an add method.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The events attached to a report, one list per kind. All lists start empty and are filled in
 * place.
 */
public final class ActivityHistory implements Serializable {

    /**
     * Java serialization of this object also writes every element of every list, so each element
     * type must be Serializable or writing throws.
     */
    @SerializedName("network_requests")
    private final List<NetworkRequest> networkRequests = new ArrayList<>();

    @SerializedName("system_events")
    private final List<SystemEvent> systemEvents = new ArrayList<>();

    @SerializedName("activity_events")
    private final List<ActivityEvent> activityEvents = new ArrayList<>();

    @SerializedName("touch_events")
    private final List<TouchEvent> touchEvents = new ArrayList<>();

    @SerializedName("log_events")
    private final List<LogEvent> logEvents = new ArrayList<>();

    @SerializedName("console_log_events")
    private final List<ConsoleLogEvent> consoleLogEvents = new ArrayList<>();

    @SerializedName("notification_events")
    private final List<NotificationEventResource> notificationEvents = new ArrayList<>();

    public final List<NetworkRequest> getNetworkRequests() {
        return this.networkRequests;
    }

    public final List<SystemEvent> getSystemEvents() {
        return this.systemEvents;
    }

    public final List<ActivityEvent> getActivityEvents() {
        return this.activityEvents;
    }

    public final List<TouchEvent> getTouchEvents() {
        return this.touchEvents;
    }

    public final List<LogEvent> getLogEvents() {
        return this.logEvents;
    }

    public final List<ConsoleLogEvent> getConsoleLogEvents() {
        return this.consoleLogEvents;
    }

    public final List<NotificationEventResource> getNotificationEvents() {
        return this.notificationEvents;
    }

    /**
     * Appends without checking for null or duplicates, so an event added twice is serialized
     * twice.
     */
    public final void addTouchEvent(TouchEvent touchEvent) {
        this.touchEvents.add(touchEvent);
    }
}
