/*
 * Immutable pair of a rotation code and its time string. The int is stored as given, with no range
 * check, and Gson writes it under the orientation key.
 */
package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Black box sample of the display rotation, 0 to 3 for 0, 90, 180 and 270 degrees.
 */
public final class Orientation implements TimeOccurred, Serializable {

    @SerializedName("orientation")
    private final int orientation;

    @SerializedName("time_occurred")
    private final String timeOccurred;

    public Orientation(int orientation, String timeOccurred) {
        this.orientation = orientation;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return this.timeOccurred;
    }
}
