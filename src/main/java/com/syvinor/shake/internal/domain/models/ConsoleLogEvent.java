package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

/**
 * One logcat entry: the process and thread ids, the priority and tag, then the body.
 */
public final class ConsoleLogEvent extends ActivityHistoryEvent {

    @SerializedName("message")
    private String message;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.CONSOLE_LOG;
    }

    /**
     * Only the timestamp and a label are added. The process, thread, priority and tag are already
     * inside the message text.
     */
    @Override
    public String format() {
        return this.getTimestamp() + " Console: " + this.message;
    }
}
