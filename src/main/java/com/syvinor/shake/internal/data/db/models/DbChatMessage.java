/*
 * Mutable holder for one chat message row, with a getter and setter for each column. Besides the
 * full constructor there is a Kotlin default-argument one that takes a bit mask and replaces each
 * chosen argument with null or 0 before calling the full one. The no-argument constructor goes
 * through that mask path, so it yields a message with null texts and zero flags that callers then
 * fill through the setters.
 */
package com.syvinor.shake.internal.data.db.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The row of the chat_messages table. Synced, failed and read are stored as 1 or 0, and the
 * sender id is the id of the chat participant who wrote the message.
 */
public final class DbChatMessage {

    private String id;
    private String body;
    private int synced;
    private int failed;
    private int read;
    private String ticketId;
    private String timestamp;
    private String senderId;

    /**
     * Stores each argument as given, with no checks, so a null id or an empty body is kept as is.
     */
    public DbChatMessage(String id, String body, int synced, int failed, int read, String ticketId,
                         String timestamp, String senderId) {
        this.id = id;
        this.body = body;
        this.synced = synced;
        this.failed = failed;
        this.read = read;
        this.ticketId = ticketId;
        this.timestamp = timestamp;
        this.senderId = senderId;
    }

    public DbChatMessage() {
        // Mask 255 sets all eight bits, so every field takes its default.
        this(null, null, 0, 0, 0, null, null, null, 255, null);
    }

    // Default-argument constructor: mask bits select null for the texts and 0 for the flags
    public DbChatMessage(String id, String body, int synced, int failed, int read, String ticketId,
                         String timestamp, String senderId, int mask, DefaultConstructorMarker marker) {
        // Bit n of the mask stands for the n-th parameter; for example mask 6 (bits 2 and 4) keeps
        // the passed id but uses null for body and 0 for synced. The marker argument is never
        // read.
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : body,
                (mask & 4) != 0 ? 0 : synced,
                (mask & 8) != 0 ? 0 : failed,
                (mask & 16) != 0 ? 0 : read,
                (mask & 32) != 0 ? null : ticketId,
                (mask & 64) != 0 ? null : timestamp,
                (mask & 128) != 0 ? null : senderId);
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

    public final int getSynced() {
        return this.synced;
    }

    public final void setSynced(int synced) {
        this.synced = synced;
    }

    public final int getFailed() {
        return this.failed;
    }

    public final void setFailed(int failed) {
        this.failed = failed;
    }

    public final int getRead() {
        return this.read;
    }

    public final void setRead(int read) {
        this.read = read;
    }

    public final String getTicketId() {
        return this.ticketId;
    }

    public final void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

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
}
