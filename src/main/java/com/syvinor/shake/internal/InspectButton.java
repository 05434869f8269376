package com.syvinor.shake.internal;

/**
 * Pairs a list position with the callback to run when the entry is pressed. resId and tag are
 * passed on to ListDialogBase.
 */
public final class InspectButton extends ListDialogBase {
    private final int position;
    private final mf.a_2 onPressed;

    public InspectButton(int position, mf.a_2 onPressed, int resId, String tag) {
        nf.k_2.f(onPressed, "onPressed");
        nf.k_2.f(tag, "tag");
        super(resId, 6, tag);
        this.position = position;
        this.onPressed = onPressed;
    }

    public final int getPosition() {
        return this.position;
    }

    public final mf.a_2 getOnPressed() {
        return this.onPressed;
    }
}
