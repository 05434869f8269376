package com.syvinor.shake.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a list position with the callback to run when the entry is pressed. resId and tag are
 * passed on to BaseItem.
 */
public final class InspectButton extends BaseItem {
    private final int position;
    private final Function0 onPressed;

    public InspectButton(int position, Function0 onPressed, int resId, String tag) {
        super(resId, 6, tag);
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.position = position;
        this.onPressed = onPressed;
    }

    public final int getPosition() {
        return this.position;
    }

    public final Function0 getOnPressed() {
        return this.onPressed;
    }
}
