package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Black box sample of the battery: its BatteryManager status code and its level as a fraction.
 */
public final class BatteryUsage implements TimeOccurred, Serializable {

    /**
     * Stored as the raw BatteryManager code, with no mapping to a name.
     */
    @SerializedName("battery_status")
    private final int batteryStatus;

    /**
     * A fraction, not a percentage. For example, 0.42 means 42 percent.
     */
    @SerializedName("battery_level")
    private final float batteryLevel;

    @SerializedName("time_occurred")
    private final String timeOccurred;

    public BatteryUsage(int batteryStatus, float batteryLevel, String timeOccurred) {
        this.batteryStatus = batteryStatus;
        this.batteryLevel = batteryLevel;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return this.timeOccurred;
    }
}
