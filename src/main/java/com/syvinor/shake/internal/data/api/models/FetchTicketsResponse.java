package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's tickets changed since the requested time, and the chat participants.
 */
public final class FetchTicketsResponse {

    /**
     * Either list is null, not empty, when its key is absent from the JSON.
     */
    @SerializedName("tickets")
    private List<ApiTicket> tickets;

    @SerializedName("participants")
    private List<ApiChatParticipant> participants;

    public final List<ApiTicket> getTickets() {
        return this.tickets;
    }

    public final List<ApiChatParticipant> getParticipants() {
        return this.participants;
    }
}
