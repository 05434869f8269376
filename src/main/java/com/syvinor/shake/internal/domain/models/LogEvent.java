/*
 * Activity history entry of kind LOG. It carries a level and a message, both settable after
 * construction, and renders them as one export line.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

/**
 * A custom log line sent by the app, with its level name in upper case.
 */
public final class LogEvent extends ActivityHistoryEvent {

    @SerializedName("level")
    private String level;

    @SerializedName("message")
    private String message;

    public final String getLevel() {
        return this.level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.LOG;
    }

    @Override
    public String format() {
        // Example: timestamp "ts", level "ERROR" and message "boom" give "ts Log ERROR: boom". A
        // null level or message is printed as the text null.
        return this.getTimestamp() + " Log " + this.level + ": " + this.message;
    }
}
