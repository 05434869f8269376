/*
 * Holds a replaceable, non-null list of items plus optional callbacks for refresh, tap, long tap,
 * dismiss and delete, which are passed in once and only read back. The base item is built with the
 * caller's viewTypeId, a fixed 4 and the tag.
 */
package com.syvinor.shake.internal;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemListComponent extends BaseItem {
    private List items;
    private final Function0 onRefresh;
    private final Function1 onTap;
    private final Function1 onLongTap;
    private final Function1 onDismiss;
    private final Function1 onDelete;

    public ItemListComponent(List items, Function0 onRefresh,
                             Function1 onTap, Function1 onLongTap,
                             Function1 onDismiss, Function1 onDelete,
                             int viewTypeId, String tag) {
        super(viewTypeId, 4, tag);
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.items = items;
        // The callbacks are not null-checked and may be null.
        this.onRefresh = onRefresh;
        this.onTap = onTap;
        this.onLongTap = onLongTap;
        this.onDismiss = onDismiss;
        this.onDelete = onDelete;
    }

    /**
     * The list is replaced as a whole by reference, and null is rejected as in the constructor.
     */
    public final void setItems(List items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }

    public final List getItems() {
        return this.items;
    }

    public final Function0 getOnRefresh() {
        return this.onRefresh;
    }

    public final Function1 getOnDismiss() {
        return this.onDismiss;
    }

    public final Function1 getOnDelete() {
        return this.onDelete;
    }

    public final Function1 getOnTap() {
        return this.onTap;
    }

    public final Function1 getOnLongTap() {
        return this.onLongTap;
    }
}
