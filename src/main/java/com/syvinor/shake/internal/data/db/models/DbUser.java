/*
 * Mutable holder for the users row: the server's user id, the app's end user id, the metadata and
 * a synced flag, each with a getter and setter. With no declared constructor it starts with id 0,
 * null texts and metadata, and synced false.
 */
package com.syvinor.shake.internal.data.db.models;

import java.util.Map;

/**
 * The row of the users table. The id stays 0, so saving a user replaces the one stored row.
 */
public final class DbUser {

    private int id;
    private String userId;
    private String endUserId;
    private Map<String, String> metadata;
    private boolean synced;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getEndUserId() {
        return this.endUserId;
    }

    public final void setEndUserId(String endUserId) {
        this.endUserId = endUserId;
    }

    public final Map<String, String> getMetadata() {
        return this.metadata;
    }

    /**
     * The map is kept by reference, so changing the passed map after this call changes this user's
     * metadata too.
     */
    public final void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public final boolean isSynced() {
        return this.synced;
    }

    public final void setSynced(boolean synced) {
        this.synced = synced;
    }
}
