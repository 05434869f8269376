/*
 * Holds the title, time and optional subtitle for a pending ticket row, and passes the id and tag
 * to BaseItem.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pending ticket row on the home screen; 10 is the type code passed to the base class.
 */
public final class PendingTicketItem extends BaseItem {

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Title, time and tag are checked for null, but subtitle is not, so it may be null.
     */
    public PendingTicketItem(String title, String time, String subtitle, int id, String tag) {
        super(id, 10, tag);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.title = title;
        this.time = time;
        this.subtitle = subtitle;
    }

    private String title;
    private String time;
    private String subtitle;

    public PendingTicketItem(String title, String time, String subtitle, int id, String tag, int mask, DefaultConstructorMarker marker) {
        // Bit 8 of mask replaces id with the hash of title plus time, plus one, and bit 16
        // replaces tag with an empty tag; e.g. mask 24 applies both, and mask 0 keeps the given
        // values.
        this(title, time, subtitle, (mask & 8) != 0 ? (title + time).hashCode() + 1 : id, (mask & 16) != 0 ? "" : tag);
    }
}
