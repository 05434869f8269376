/*
 * A row of view type 18 holding a title, status text, an int from the priority argument, a status
 * text size and a press callback. All values are set once at construction and read back through
 * getters. The title, status, callback and tag must be non-null.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A network request row (URL and status code) with view type 18.
 */
public final class NetworkRequestItem extends BaseItem {

    private String title;
    private String statusCode;
    private int priority;
    private float statusTextSize;
    private final Function0 onPressed;

    public NetworkRequestItem(String title, String statusCode, int priority, float statusTextSize, Function0 onPressed, int id, String tag) {
        super(id, 18, tag);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(statusCode, "statusCode");
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.title = title;
        this.statusCode = statusCode;
        this.priority = priority;
        this.statusTextSize = statusTextSize;
        this.onPressed = onPressed;
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public final String getStatusCode() {
        return this.statusCode;
    }

    /**
     * Returns the int given as priority unchanged; no mapping to a colour happens here.
     */
    public final int getStatusColorRes() {
        return this.priority;
    }

    public final float getStatusTextSize() {
        return this.statusTextSize;
    }

    public final String getTitle() {
        return this.title;
    }

    // Default-argument constructor: mask bits select -1 as id and "" as tag
    public NetworkRequestItem(String title, String statusCode, int priority, float statusTextSize, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        // Bits 32 and 64 stand for the sixth and seventh parameters, id and tag; the five earlier
        // arguments have no default.
        this(title, statusCode, priority, statusTextSize, onPressed, (mask & 32) != 0 ? -1 : id, (mask & 64) != 0 ? "" : tag);
    }
}
