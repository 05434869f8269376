package com.syvinor.shake.internal;

/**
 * Adapts showDrawingInfoDialog into a one-argument observer function. k unboxes the Boolean, so
 * null throws.
 */
final class ShowDrawingInfoDialogRef extends nf.j_2 implements mf.l_2 {
    ShowDrawingInfoDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showDrawingInfoDialog", "showDrawingInfoDialog(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchShowDrawingInfoDialog((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return cf.w_2.a;
    }
}
