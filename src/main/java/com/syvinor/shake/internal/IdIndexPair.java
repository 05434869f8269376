/*
 * Immutable pair of a string id and an int index.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class IdIndexPair {
    private final String id;
    private final int index;

    public IdIndexPair(String id, int index) {
        this.id = id;
        this.index = index;
    }

    // Uses "" and -1 for the arguments whose bit is set in mask.
    public IdIndexPair(
            String id, int index, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps id and sets index to -1, and mask 3 gives ("", -1); marker is
        // not used.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? -1 : index);
    }

    public final String getId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }
}
