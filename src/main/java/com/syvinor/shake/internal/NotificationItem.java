package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A notification row with a title and a press action.
 */
public final class NotificationItem extends BaseItem {
    private String title;
    private final Function0 onPressed;

    /**
     * The value 20 is always passed to the base item together with id and tag.
     */
    public NotificationItem(String title, Function0 onPressed, int id, String tag) {
        super(id, 20, tag);
        this.title = title;
        this.onPressed = onPressed;
    }

    // Bits 4 and 8 of the mask select the default value for id and tag
    public NotificationItem(String title, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        // Example: mask 12 sets both bits, giving id -1 and tag "".
        this(title, onPressed, (mask & 4) != 0 ? -1 : id, (mask & 8) != 0 ? "" : tag);
    }

    public final String getTitle() {
        return this.title;
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }
}
