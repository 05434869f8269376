package com.syvinor.shake.internal.domain.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Someone taking part in ticket chats. The device's own user has the role "MOBILE_SDK".
 */
public final class ChatParticipant {

    private String id;
    private String name;
    /**
     * May be null. The "MOBILE_SDK" match only works once a role has been set.
     */
    private String role;

    public ChatParticipant(String id, String name, String role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    // Default-argument constructor: mask bits select null for each field
    public ChatParticipant(String id, String name, String role, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is id, 2 is name and 4 is role. Mask 7 gives a participant with all three fields
        // null.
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
