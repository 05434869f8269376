package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InputItem extends BaseItem {
    private String key;
    private Integer iconRes;
    private String subtitle;
    private String text;
    private boolean enabled;
    private Integer textColor;
    private Integer backgroundColor;
    private int priority;
    private Integer delay;
    private boolean selected;
    private Function1 onClick;
    private Function1 onLongClick;
    private Function1 onSwipe;

    public InputItem(String key, Integer iconRes,
                       String subtitle, String text,
                       boolean enabled, Integer textColor,
                       Integer backgroundColor, int priority,
                       Integer delay, boolean selected,
                       Function1 onClick, Function1 onLongClick,
                       Function1 onSwipe, int viewTypeId, String tag) {
        // The 1 passed to BaseItem tags this item kind; key, text and tag must be non-null.
        super(viewTypeId, 1, tag);
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.key = key;
        this.iconRes = iconRes;
        this.subtitle = subtitle;
        this.text = text;
        this.enabled = enabled;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.priority = priority;
        this.delay = delay;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onSwipe = onSwipe;
    }

    // Default-arguments constructor: each set bit in mask replaces the argument with its default value.
    public InputItem(String key, Integer iconRes, String subtitle, String text, boolean enabled, Integer textColor,
                       Integer backgroundColor, int priority, Integer delay, boolean selected, Function1 onClick,
                       Function1 onLongClick, Function1 onSwipe,
                       int viewTypeId, String tag, int mask,
                       DefaultConstructorMarker marker) {
        // Defaults when the mask bit is set: empty key, text and tag; enabled true; priority 1;
        // delay 10000; viewTypeId -1; all others null or false. For example mask 384 keeps every
        // argument except priority and delay, giving 1 and 10000.
        this((mask & 1) != 0 ? "" : key, (mask & 2) != 0 ? null : iconRes, (mask & 4) != 0 ? null : subtitle, (mask & 8) != 0 ? "" : text,
                (mask & 16) != 0 ? true : enabled, (mask & 32) != 0 ? null : textColor, (mask & 64) != 0 ? null : backgroundColor, (mask & 128) != 0 ? 1 : priority,
                (mask & 256) != 0 ? Integer.valueOf(10000) : delay,
                (mask & 512) != 0 ? false : selected, (mask & 1024) != 0 ? null : onClick, (mask & 2048) != 0 ? null : onLongClick,
                (mask & 4096) != 0 ? null : onSwipe, (mask & 8192) != 0 ? -1 : viewTypeId,
                (mask & 16384) != 0 ? "" : tag);
    }

    public final void setOnClick(Function1 onClick) {
        this.onClick = onClick;
    }

    public final void setOnSwipe(Function1 onSwipe) {
        this.onSwipe = onSwipe;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getKey() {
        return this.key;
    }

    public final Integer getDelay() {
        return this.delay;
    }

    public final Integer getBackgroundColor() {
        return this.backgroundColor;
    }

    public final Integer getTextColor() {
        return this.textColor;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getText() {
        return this.text;
    }

    public final Function1 getOnClick() {
        return this.onClick;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final Integer getIconRes() {
        return this.iconRes;
    }

    public final Function1 getOnSwipe() {
        return this.onSwipe;
    }

    public final Function1 getOnLongClick() {
        return this.onLongClick;
    }
}
