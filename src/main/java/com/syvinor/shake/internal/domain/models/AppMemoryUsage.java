/*
 * Immutable pair of one process memory reading and the time string it was taken at. Gson writes it
 * under the snake_case keys, and Serializable lets it be stored inside a report.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Black box sample of the memory this app's process uses, in MB.
 */
public final class AppMemoryUsage implements TimeOccurred, Serializable {

    @SerializedName("used_app_memory")
    private final long usedAppMemory;

    @SerializedName("time_occurred")
    private final String timeOccurred;

    public AppMemoryUsage(long usedAppMemory, String timeOccurred) {
        this.usedAppMemory = usedAppMemory;
        this.timeOccurred = timeOccurred;
    }

    /**
     * Returns the string given at construction. Nothing here parses or validates it.
     */
    @Override
    public String getTimeOccurred() {
        return this.timeOccurred;
    }
}
