/*
 * Immutable pair of one device memory reading and its time string. The reading is a double, so
 * fractional values survive into JSON, whereas the app memory sample holds a long.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Black box sample of the device's used memory in MB.
 */
public final class MemoryUsage implements TimeOccurred, Serializable {

    @SerializedName("used_memory")
    private final double usedMemory;

    @SerializedName("time_occurred")
    private final String timeOccurred;

    public MemoryUsage(double usedMemory, String timeOccurred) {
        this.usedMemory = usedMemory;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return this.timeOccurred;
    }
}
