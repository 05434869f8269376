package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts finishReport into a one-argument observer function. invoke(Object) unboxes the Boolean, so
 * null throws.
 */
final class FinishReportRef extends FunctionReferenceImpl implements Function1 {
    FinishReportRef(Object fragment) {
        super(1, fragment, NewTicketFragment.class, "finishReport", "finishReport(Z)V", 0);
    }

    public final void invoke(boolean value) {
        NewTicketFragment.dispatchFinishReport((NewTicketFragment) receiver, value);
    }

    @Override
    public Object invoke(Object value) {
        invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }
}
