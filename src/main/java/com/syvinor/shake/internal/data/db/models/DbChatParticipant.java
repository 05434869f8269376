package com.syvinor.shake.internal.data.db.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The row of the chat_participants table.
 */
public final class DbChatParticipant {

    /**
     * Every field may be null, because the no-argument constructor leaves all of them unset until
     * the setters run.
     */
    private String id;
    private String name;
    private String role;

    public DbChatParticipant(String id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public DbChatParticipant() {
        // Mask 7 sets all three bits, so every field takes its default.
        this(null, null, null, 7, null);
    }

    // Default-argument constructor: mask bits select null for each field
    public DbChatParticipant(String id, String name, String role, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 keeps id and name and sets role to null.
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : name,
                (mask & 4) != 0 ? null : role);
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getRole() {
        return this.role;
    }

    public final void setRole(String role) {
        this.role = role;
    }
}
