package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A new chat message from the user for a ticket, with the ticket's type.
 */
public final class ReplyTicketRequest {

    @SerializedName("ticket_id")
    private final String ticketId;

    @SerializedName("type")
    private final String type;

    @SerializedName("message")
    private final String message;

    /**
     * With default settings Gson leaves any null argument out of the JSON.
     */
    public ReplyTicketRequest(String ticketId, String type, String message) {
        this.ticketId = ticketId;
        this.type = type;
        this.message = message;
    }
}
