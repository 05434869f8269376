package com.syvinor.shake.internal;

import com.google.gson.Gson;
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent;

/**
 * Estimates how much an activity history event adds to a report: the length of its JSON form.
 */
public abstract class EventSizeCalculator {
    /**
     * One Gson is shared; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * An event that can't be written as JSON counts as 0.
     */
    public static int calculate(ActivityHistoryEvent event) {
        try {
            // The size counts the UTF-16 chars of the JSON string, not its encoded bytes.
            return gson.toJson(event).length();
        } catch (Exception e) {
            Logger.debugWithStack("Failed to calculate event size.", e);
            return 0;
        }
    }
}
