package com.syvinor.shake.internal.data.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A ticket as the server sends it, with its chat messages. Time is the UTC creation time, and the
 * screenshot is a URL.
 */
public final class ApiTicket {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * The type is sent back with the id in ReadTicketRequest and ReplyTicketRequest.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("time")
    private String time;

    @SerializedName("screenshot")
    private String screenshot;

    /**
     * This is null, not an empty list, when the JSON has no messages key.
     */
    @SerializedName("messages")
    private List<ApiChatMessage> messages;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getScreenshot() {
        return this.screenshot;
    }

    public final List<ApiChatMessage> getMessages() {
        return this.messages;
    }
}
