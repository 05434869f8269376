/*
 * Holds a user-action row's message, icon resource id and tap action, and registers them with
 * BaseItem under view type 17.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserActionItem extends BaseItem {
    @NotNull
    private String message;
    private final int iconRes;
    @NotNull
    private final Function0 onPressed;

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    @NotNull
    public final Function0 getOnPressed() {
        return this.onPressed;
    }

    public UserActionItem(@NotNull String message, int iconRes, @NotNull Function0 onPressed, int id, @NotNull String tag) {
        // message, onPressed and tag are checked for null right after super, before any field is
        // assigned.
        super(id, 17, tag);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(onPressed, "onPressed");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.message = message;
        this.iconRes = iconRes;
        this.onPressed = onPressed;
    }

    public UserActionItem(String message, int iconRes, Function0 onPressed, int id, String tag, int mask,
                          DefaultConstructorMarker marker) {
        // Bit 8 stands for id and bit 16 for tag: mask 8 gives id -1 with the given tag, and mask
        // 24 also sets the tag to "".
        this(message, iconRes, onPressed, (mask & 8) != 0 ? -1 : id, (mask & 16) != 0 ? "" : tag);
    }
}
