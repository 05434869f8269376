/*
 * Immutable item holding a string named list and a zero-argument callback, passing id, the fixed
 * value 22 and tag to BaseItem; the second constructor resolves omitted arguments.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ButtonDialogItem extends BaseItem {
    private final String list;
    private final Function0 onPressed;

    public ButtonDialogItem(
            String list,
            Function0 onPressed,
            int id,
            String tag
    ) {
        super(
                id,
                22,
                tag
        );

        this.list = list;
        this.onPressed = onPressed;
    }

    // Default arguments: mask bit 4 gives id -1, mask bit 8 gives an empty tag.
    public ButtonDialogItem(
            String list,
            Function0 onPressed,
            int id,
            String tag,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // For example, mask 12 sets both bits and gives id -1 with tag "", while mask 0 keeps the
        // passed values.
        this(list, onPressed, (mask & 4) != 0 ? -1 : id, (mask & 8) != 0 ? "" : tag);
    }

    public final String getList() {
        return list;
    }

    public final Function0 getOnPressed() {
        return onPressed;
    }
}
