package com.syvinor.shake.internal;

/**
 * Adapts finishReport into a one-argument observer function. k unboxes the Boolean, so null
 * throws.
 */
final class FinishReportRef extends nf.j_2 implements mf.l_2 {
    FinishReportRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "finishReport", "finishReport(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchFinishReport((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return cf.w_2.a;
    }
}
