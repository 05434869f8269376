/*
 * A menu row holding a title and the function to call when it is pressed. It passes the constant
 * 19 to BaseItem together with the caller's id and tag.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListMenuItem extends BaseItem {
    private final Function0 onPressed;

    private String title;

    public ListMenuItem(String title, Function0 onPressed, int id, String tag) {
        super(id, 19, tag);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        Intrinsics.checkNotNullParameter(tag, "tag");

        this.title = title;
        this.onPressed = onPressed;
    }

    /**
     * Mask bit 4 turns id into -1 and bit 8 turns tag into "". No bit replaces title or onPressed,
     * so both always go on to the null checks of the main constructor. The marker is not read.
     */
    public ListMenuItem(String title, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        this(title, onPressed, (mask & 4) != 0 ? -1 : id, (mask & 8) != 0 ? "" : tag);
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public final String getTitle() {
        return this.title;
    }
}
