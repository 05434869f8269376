package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts finishReport into a one-argument observer function. invoke(Object) unboxes the Boolean, so
 * null throws.
 */
final class FinishReportRef extends FunctionReferenceImpl implements Function1 {
    FinishReportRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "finishReport", "finishReport(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchFinishReport((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
