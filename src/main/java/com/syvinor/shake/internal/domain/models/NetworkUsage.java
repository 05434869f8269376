package com.syvinor.shake.internal.domain.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Black box sample of the network: its type as reported by DeviceInfo and the Wi-Fi name, which is
 * empty when unknown.
 */
public final class NetworkUsage implements TimeOccurred, Serializable {

    /**
     * Stored as text, just as DeviceInfo reports it.
     */
    @SerializedName("network_type")
    private final String networkType;

    @SerializedName("network_name")
    private final String networkName;

    @SerializedName("time_occurred")
    private final String timeOccurred;

    /**
     * Takes all three values as given. Nothing here turns a null network name into the empty
     * string.
     */
    public NetworkUsage(String networkType, String networkName, String timeOccurred) {
        this.networkType = networkType;
        this.networkName = networkName;
        this.timeOccurred = timeOccurred;
    }

    @Override
    public String getTimeOccurred() {
        return this.timeOccurred;
    }
}
