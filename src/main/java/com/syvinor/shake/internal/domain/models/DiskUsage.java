/*
 * Immutable pair of one disk usage reading, held as a long, and the time string it was taken at.
 * Gson writes it under snake_case keys, and Serializable lets it be stored with a report.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Black box sample of the used disk space in MB.
 */
public final class DiskUsage implements TimeOccurred, Serializable {

    @SerializedName("used_disk_space")
    private final long usedDiskSpace;

    @SerializedName("time_occurred")
    private final String timeOccurred;

    public DiskUsage(long usedDiskSpace, String timeOccurred) {
        this.usedDiskSpace = usedDiskSpace;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return this.timeOccurred;
    }
}
