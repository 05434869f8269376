/*
 * Mutable holder for one chat message in which every field is a nullable boxed value. A message
 * can be built partly, often through the mask constructor, and completed through setters as its
 * id, sync state and read state become known. Synced and ticketId have setters but no getters in
 * this class.
 */
package com.syvinor.shake.internal.domain.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A chat message of a ticket. Synced is false while only the local copy exists, and failed is
 * true when sending it did not work.
 */
public final class ChatMessage {

    private String id;
    private String body;
    /**
     * Boxed, so it has three states: true, false, or null when never set. Mask bit 4 of the
     * default constructor also gives null, so any caller unboxing it must handle null first.
     */
    private Boolean synced;
    private Boolean failed;
    private String ticketId;
    private String timestamp;
    private String senderId;
    /**
     * Boxed like synced: null means unknown rather than false. A test such as
     * Boolean.TRUE.equals(read) therefore treats null as unread without throwing.
     */
    private Boolean read;

    /**
     * Stores each argument as given, nulls included; nothing is checked or defaulted on this path.
     */
    public ChatMessage(String id, String body, Boolean synced, Boolean failed, String ticketId, String timestamp,
                       String senderId, Boolean read) {
        this.id = id;
        this.body = body;
        this.synced = synced;
        this.failed = failed;
        this.ticketId = ticketId;
        this.timestamp = timestamp;
        this.senderId = senderId;
        this.read = read;
    }

    // Default-argument constructor: mask bits select null for each field
    public ChatMessage(String id, String body, Boolean synced, Boolean failed, String ticketId, String timestamp,
                       String senderId, Boolean read, int mask, DefaultConstructorMarker marker) {
        // Bit 1 maps to id and each next power of two to the next parameter, up to 128 for read.
        // Example: mask 224 (32 + 64 + 128) nulls timestamp, senderId and read, and passes the
        // first five arguments through unchanged.
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : body,
                (mask & 4) != 0 ? null : synced,
                (mask & 8) != 0 ? null : failed,
                (mask & 16) != 0 ? null : ticketId,
                (mask & 32) != 0 ? null : timestamp,
                (mask & 64) != 0 ? null : senderId,
                (mask & 128) != 0 ? null : read);
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public final Boolean getFailed() {
        return this.failed;
    }

    public final void setFailed(Boolean failed) {
        this.failed = failed;
    }

    public final void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * A plain string. This class neither parses nor orders it, unlike the activity history events,
     * which compare their timestamps.
     */
    public final String getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final String getSenderId() {
        return this.senderId;
    }

    public final void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public final Boolean getRead() {
        return this.read;
    }

    public final void setRead(Boolean read) {
        this.read = read;
    }
}
