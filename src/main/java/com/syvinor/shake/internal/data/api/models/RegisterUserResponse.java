package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The registered user as the server stores it; id is the server's id for the user.
 */
public final class RegisterUserResponse {

    /**
     * The server id. SyncUserUseCase registers a user without one instead of updating it.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("end_user_id")
    private String endUserId;

    @SerializedName("metadata")
    private Map<String, String> metadata;

    public final String getId() {
        return this.id;
    }

    public final String getEndUserId() {
        return this.endUserId;
    }

    public final Map<String, String> getMetadata() {
        return this.metadata;
    }
}
