package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

/**
 * A screen of the app that came to the top, by its simple class name, with the lifecycle method
 * that saw it.
 */
public final class ActivityEvent extends ActivityHistoryEvent {

    @SerializedName("activity")
    private String activity;

    @SerializedName("method")
    private String method;

    public final String getActivity() {
        return this.activity;
    }

    public final void setActivity(String activity) {
        this.activity = activity;
    }

    public final String getMethod() {
        return this.method;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    /**
     * Screens are reported under VIEW_CONTROLLER_HISTORY. There is no separate activity kind in
     * EventType.
     */
    @Override
    public EventType getActivityHistoryEventType() {
        return EventType.VIEW_CONTROLLER_HISTORY;
    }

    /**
     * A null field prints as "null". Example: "<timestamp> Screen: MainActivity onResume".
     */
    @Override
    public String format() {
        return this.getTimestamp() + " Screen: " + this.activity + " " + this.method;
    }
}
