/*
 * Holds one chat message for a list: its id, text, display time and delivery state, passed to
 * BaseItem with the constant 12 and the caller's id and tag. Of the state fields only seen and
 * pending can change after construction, through their setters. The second constructor fills in
 * defaults for each argument whose mask bit is set and then delegates to the first.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageItem extends BaseItem {

    private final String messageId;
    /**
     * May be null; this class only stores the function and hands it out through getOnRetry.
     */
    private Function1 onRetry;
    private boolean pending;
    private boolean sendFailed;
    private boolean seen;
    /**
     * Nullable; the masked constructor sets it to null when bit 0x20 is set.
     */
    private Integer statusTextRes;
    private final String text;
    private final String time;


    /**
     * Null messageId, text, time or tag makes the Intrinsics checks throw before any field is set;
     * statusTextRes and onRetry are not checked and may be null.
     */
    public ChatMessageItem(String messageId, String text, String time, boolean seen, boolean sendFailed, Integer statusTextRes, boolean pending, Function1 onRetry, int id, String tag) { super(id, 12, tag);
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.messageId = messageId;
        this.text = text;
        this.time = time;
        this.seen = seen;
        this.sendFailed = sendFailed;
        this.statusTextRes = statusTextRes;
        this.pending = pending;
        this.onRetry = onRetry;
    }

    /**
     * Each set bit in mask swaps its argument for a default: 0x1 messageId, 0x2 text and 0x4 time
     * become "", 0x8 seen, 0x10 sendFailed and 0x40 pending become false, 0x20 statusTextRes and
     * 0x80 onRetry become null, 0x100 id becomes -1 and 0x200 tag becomes "". For example, mask
     * 0x300 keeps the first eight arguments and passes id -1 and tag "". The marker is never read.
     */
    public ChatMessageItem(String messageId, String text, String time, boolean seen, boolean sendFailed, Integer statusTextRes, boolean pending, Function1 onRetry, int id, String tag, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : messageId, (mask & 2) != 0 ? "" : text, (mask & 4) != 0 ? "" : time,
                (mask & 8) != 0 ? false : seen, (mask & 0x10) != 0 ? false : sendFailed, (mask & 0x20) != 0 ? null : statusTextRes,
                (mask & 0x40) == 0 ? pending : false, (mask & 0x80) == 0 ? onRetry : null,
                (mask & 0x100) != 0 ? -1 : id, (mask & 0x200) == 0 ? tag : "");
    }

    /**
     * Only pending and seen have setters; sendFailed and statusTextRes keep their constructor
     * values.
     */
    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final void setSeen(boolean seen) {
        this.seen = seen;
    }

    public final String getMessageId() {
        return messageId;
    }

    public final Function1 getOnRetry() {
        return onRetry;
    }

    public final boolean isPending() {
        return pending;
    }

    public final boolean isSendFailed() {
        return sendFailed;
    }

    public final boolean isSeen() {
        return seen;
    }

    public final Integer getStatusTextRes() {
        return statusTextRes;
    }

    public final String getText() {
        return text;
    }

    public final String getTime() {
        return time;
    }
}
