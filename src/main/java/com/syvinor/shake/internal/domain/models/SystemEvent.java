/*
 * Creates activity history entries for app lifecycle changes: each public factory passes a fixed
 * state text to buildNow, which stamps the event with the current time, and format joins that
 * timestamp with the state.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;
import com.syvinor.shake.internal.DateUtils;

/**
 * An app lifecycle change: launch, going to the background or coming to the foreground.
 */
public final class SystemEvent extends ActivityHistoryEvent {

    @SerializedName("state")
    private String state;

    public final String getState() {
        return this.state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.SYSTEM;
    }

    @Override
    public String format() {
        // For a launch event stamped T this gives "T System event: App launched"; a state left
        // null prints as "null".
        return this.getTimestamp() + " System event: " + this.state;
    }

    private static SystemEvent buildNow(String state) {
        SystemEvent event = new SystemEvent();
        event.setState(state);
        event.setTimestamp(DateUtils.formatCurrentTime());
        return event;
    }

    public static SystemEvent buildAppLaunchedSystemEvent() {
        return buildNow("App launched");
    }

    public static SystemEvent buildBackgroundSystemEvent() {
        return buildNow("App moved to background");
    }

    public static SystemEvent buildForegroundSystemEvent() {
        return buildNow("App moved to foreground");
    }
}
