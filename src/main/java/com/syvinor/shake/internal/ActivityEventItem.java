/*
 * Row model for one activity event. It holds a title and an action to run on press, and passes the
 * caller's id and tag to BaseItem along with the fixed constant 23.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityEventItem extends BaseItem {

    private final Function0 onPressed;
    private String title;

    public ActivityEventItem(String title, Function0 onPressed, int id, String tag) {
        super(id, 23, tag);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.title = title;
        this.onPressed = onPressed;
    }

    /**
     * Kotlin default-argument constructor. Mask value 4 replaces id with -1, and mask value 8
     * replaces tag with "". For example, mask 12 discards both given values.
     */
    public ActivityEventItem(String title, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        this(title, onPressed, (mask & 4) != 0 ? -1 : id, (mask & 8) != 0 ? "" : tag);
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public final String getTitle() {
        return this.title;
    }
}
