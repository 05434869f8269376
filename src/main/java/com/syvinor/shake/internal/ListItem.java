/*
 * A list row of view type 9 that wraps a non-null list of entries, plus an id and tag. In the mask
 * constructor the items argument has no default, so only bits 2 and 4 are read.
 */
package com.syvinor.shake.internal;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListItem extends BaseItem {

    private final List items;

    public ListItem(List items, int id, String tag) {
        super(id, 9, tag);
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.items = items;
    }

    public final List getItems() {
        return this.items;
    }

    // Default-argument constructor: mask bits select -1 as id and "" as tag
    public ListItem(List items, int id, String tag, int mask, DefaultConstructorMarker marker) {
        this(items, (mask & 2) != 0 ? -1 : id, (mask & 4) != 0 ? "" : tag);
    }
}
