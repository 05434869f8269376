package com.syvinor.shake.internal;

/**
 * Adapts showFileSizeLimitDialog into an observer function. k accepts any Number and uses its long
 * value, so Integer and Long both work.
 */
final class ShowFileSizeLimitDialogRef extends nf.j_2 implements mf.l_2 {
    ShowFileSizeLimitDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showFileSizeLimitDialog", "showFileSizeLimitDialog(J)V", 0);
    }

    public final void invoke(long p0) {
        NewTicketFragment.dispatchFileSizeLimitDialog((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke(((Number) obj).longValue());
        return cf.w_2.a;
    }
}
