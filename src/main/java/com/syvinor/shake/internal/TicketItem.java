/*
 * Data for one ticket row, registered with BaseItem under view type 8. Ticket id, title, subtitle
 * and time are required strings, extraText may be null, and onPressed takes one argument. The
 * masked constructor fills defaults: bit 32 forces enabled to true, bit 128 replaces id with the
 * hash code of ticketId + title + time, and bit 256 sets tag to "". For example, mask 416 (32 +
 * 128 + 256) gives an enabled item whose id comes from its content and whose tag is empty.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TicketItem extends BaseItem {
    @NotNull
    private String ticketId;
    @NotNull
    private String title;
    @NotNull
    private String subtitle;
    @NotNull
    private String time;
    /**
     * Unlike the other strings, extraText is not null-checked in the constructor, so getExtraText
     * may return null.
     */
    private String extraText;
    private boolean enabled;
    @NotNull
    private Function1 onPressed;

    @NotNull
    public final String getTicketId() {
        return this.ticketId;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @NotNull
    public final String getSubtitle() {
        return this.subtitle;
    }

    @NotNull
    public final String getTime() {
        return this.time;
    }

    public final String getExtraText() {
        return this.extraText;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @NotNull
    public final Function1 getOnPressed() {
        return this.onPressed;
    }

    public TicketItem(@NotNull String ticketId, @NotNull String title, @NotNull String subtitle, @NotNull String time, String extraText, boolean enabled, @NotNull Function1 onPressed, int id, @NotNull String tag) {
        super(id, 8, tag);
        // Each check throws before any field is assigned, so a null required argument never leaves
        // a half-built item.
        Intrinsics.checkParameterIsNotNull(ticketId, "ticketId");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(subtitle, "subtitle");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(onPressed, "onPressed");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.ticketId = ticketId;
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
        this.extraText = extraText;
        this.enabled = enabled;
        this.onPressed = onPressed;
    }

    // Uses default enabled, id and tag where their bits are set in mask
    public TicketItem(String ticketId, String title, String subtitle, String time, String extraText, boolean enabled, Function1 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        // The default id includes the ticket id, so two tickets with the same title and time differ.
        this(ticketId, title, subtitle, time, extraText, (mask & 32) != 0 || enabled, onPressed,
                (mask & 128) != 0 ? (ticketId + title + time).hashCode() : id, (mask & 256) != 0 ? "" : tag);
    }
}
