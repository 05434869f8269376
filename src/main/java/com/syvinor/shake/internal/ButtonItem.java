package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A button item with view type 18.
 */
public final class ButtonItem extends BaseItem {

    private String title;
    private String statusCode;
    private int priority;
    private float weight;
    private final Function0 onPressed;

    public ButtonItem(String title, String statusCode, int priority, float weight, Function0 onPressed, int id, String tag) {
        super(id, 18, tag);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(statusCode, "statusCode");
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.title = title;
        this.statusCode = statusCode;
        this.priority = priority;
        this.weight = weight;
        this.onPressed = onPressed;
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public final String getStatusCode() {
        return this.statusCode;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final float getWeight() {
        return this.weight;
    }

    public final String getTitle() {
        return this.title;
    }

    // Default-argument constructor: mask bits select -1 as id and "" as tag
    public ButtonItem(String title, String statusCode, int priority, float weight, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        this(title, statusCode, priority, weight, onPressed, (mask & 32) != 0 ? -1 : id, (mask & 64) != 0 ? "" : tag);
    }
}
