package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Pair of id and index; the id must not be null.
 */
public final class TitledItem extends IdIndexPair {
    public TitledItem(@NotNull String id, int index) {
        super(id, index);
        Intrinsics.checkParameterIsNotNull(id, "id");
    }

    // Uses default id and index where their bits are set in mask
    public TitledItem(String id, int index, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? 0 : index);
    }
}
