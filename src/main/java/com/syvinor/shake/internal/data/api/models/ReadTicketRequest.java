package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Marks a ticket's messages as read on the server, by ticket id and ticket type.
 */
public final class ReadTicketRequest {

    @SerializedName("id")
    private final String id;

    @SerializedName("type")
    private final String type;

    /**
     * With default settings Gson leaves null fields out of the JSON.
     */
    public ReadTicketRequest(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
