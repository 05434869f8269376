package com.syvinor.shake.internal.domain.models;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The registered app user: the local row id, the id the server gave the user, the app's own id
 * for the user (end user id), the user's metadata and whether the server has the latest state.
 */
public final class User {

    /**
     * Local row id, 0 when the mask default is used.
     */
    private int id;
    private String userId;
    private String endUserId;
    private Map<String, String> metadata;
    private boolean synced;

    public User(int id, String userId, String endUserId, Map<String, String> metadata, boolean synced) {
        this.id = id;
        this.userId = userId;
        this.endUserId = endUserId;
        this.metadata = metadata;
        this.synced = synced;
    }

    // Default-argument constructor: mask bits select 0, "", "", an empty map and false
    public User(int id, String userId, String endUserId, Map<String, String> metadata, boolean synced, int mask,
                DefaultConstructorMarker marker) {
        // Example: mask 6 sets bits 1 and 2, so both user ids become empty strings, not null. Id,
        // metadata and synced keep their arguments.
        this((mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? "" : userId,
                (mask & 4) != 0 ? "" : endUserId,
                (mask & 8) != 0 ? MapsKt.emptyMap() : metadata,
                (mask & 16) != 0 ? false : synced);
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
