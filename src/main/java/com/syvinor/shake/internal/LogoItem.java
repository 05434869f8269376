/*
 * Holds the title and icon resource ids and the tap action for the logo row, and registers them
 * with BaseItem under view type 3.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LogoItem extends BaseItem {
    private final int titleRes;
    private final int iconRes;
    @NotNull
    private final Function0 onPressed;

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    @NotNull
    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public LogoItem(int titleRes, int iconRes, @NotNull Function0 onPressed, int id, @NotNull String tag) {
        super(id, 3, tag);
        // These checks throw before any field is assigned if onPressed or tag is null.
        Intrinsics.checkParameterIsNotNull(onPressed, "onPressed");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.onPressed = onPressed;
    }

    // Uses default id and tag where their bits are set in mask
    public LogoItem(int titleRes, int iconRes, Function0 onPressed, int id, String tag, int mask, DefaultConstructorMarker marker) {
        // Bit 8 marks id as omitted and bit 16 marks tag: mask 24 gives id -1 and tag "", while
        // mask 8 gives id -1 and keeps the given tag.
        this(titleRes, iconRes, onPressed, (mask & 8) != 0 ? -1 : id, (mask & 16) != 0 ? "" : tag);
    }
}
