package com.syvinor.shake.internal;

/**
 * Adapts showFilesNumLimitDialog into a one-argument observer function. k unboxes the Boolean, so
 * a null value throws NullPointerException.
 */
final class ShowFilesNumLimitDialogRef extends nf.j_2 implements mf.l_2 {
    ShowFilesNumLimitDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showFilesNumLimitDialog", "showFilesNumLimitDialog(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchShowFilesNumLimitDialog((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return cf.w_2.a;
    }
}
