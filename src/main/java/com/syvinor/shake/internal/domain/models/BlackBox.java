/*
 * Bundles six sample lists into one value that a report carries as its black_box JSON object. The
 * class has no accessors, and the constructor stores each list reference as given without copying
 * it, so a caller that later changes a list changes what this object holds.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The device samples of about the last minute before a report, one list per kind, oldest first.
 */
public final class BlackBox implements Serializable {

    @SerializedName("memory_usages")
    private final List<MemoryUsage> memoryUsages;

    @SerializedName("app_memory_usages")
    private final List<AppMemoryUsage> appMemoryUsages;

    @SerializedName("disk_usages")
    private final List<DiskUsage> diskUsages;

    @SerializedName("battery_usages")
    private final List<BatteryUsage> batteryUsages;

    @SerializedName("network_usages")
    private final List<NetworkUsage> networkUsages;

    @SerializedName("orientations")
    private final List<Orientation> orientations;

    /**
     * No check that the lists are non-null, equally long or aligned in time. Each sample is tied
     * to others only by its own time_occurred string, so lists of different lengths are stored as
     * they are.
     */
    public BlackBox(
            List<MemoryUsage> memoryUsages,
            List<AppMemoryUsage> appMemoryUsages,
            List<DiskUsage> diskUsages,
            List<BatteryUsage> batteryUsages,
            List<NetworkUsage> networkUsages,
            List<Orientation> orientations
    ) {
        this.memoryUsages = memoryUsages;
        this.appMemoryUsages = appMemoryUsages;
        this.diskUsages = diskUsages;
        this.batteryUsages = batteryUsages;
        this.networkUsages = networkUsages;
        this.orientations = orientations;
    }
}
