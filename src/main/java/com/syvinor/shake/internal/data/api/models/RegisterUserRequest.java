package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Registers the app's user, known by the app's own id (end user id), with the user's metadata. The device token is the push token, or null when the app has none.
 */
public final class RegisterUserRequest {

    @SerializedName("end_user_id")
    private final String endUserId;

    @SerializedName("metadata")
    private final Map<String, String> metadata;

    /**
     * With default settings Gson omits null fields, so without a push token the device_token key
     * is not sent at all.
     */
    @SerializedName("device_token")
    private final String deviceToken;

    public RegisterUserRequest(String endUserId, Map<String, String> metadata, String deviceToken) {
        this.endUserId = endUserId;
        this.metadata = metadata;
        this.deviceToken = deviceToken;
    }
}
