package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message of a ticket as the server sends it. Created is the UTC time the message was
 * written, and user id is the participant who wrote it.
 */
public final class ApiChatMessage {

    @SerializedName("id")
    private String id;

    @SerializedName("message")
    private String message;

    /**
     * Kept as the received text, so parsing it into a time is left to the caller.
     */
    @SerializedName("created")
    private String created;

    /**
     * Gson leaves this false when the key is missing from the JSON.
     */
    @SerializedName("read")
    private boolean read;

    @SerializedName("user_id")
    private String userId;

    public final String getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getCreated() {
        return this.created;
    }

    public final boolean isRead() {
        return this.read;
    }

    public final String getUserId() {
        return this.userId;
    }
}
