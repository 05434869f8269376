package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * The add-file button at the end of the attachment list (index 0 is its view type); the id must
 * not be null.
 */
public final class AddFileButtonItem extends IdIndexPair {
    public AddFileButtonItem(@NotNull String id, int index) {
        super(id, index);
        // The id is checked after super runs, so a null id throws once the base is already built.
        Intrinsics.checkParameterIsNotNull(id, "id");
    }

    // Uses default id and index where their bits are set in mask
    public AddFileButtonItem(String id, int index, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 gives id "" and index 0, while mask 2 keeps the id and sets the
        // index to 0.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? 0 : index);
    }
}
