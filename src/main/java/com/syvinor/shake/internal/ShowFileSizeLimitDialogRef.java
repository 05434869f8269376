package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts showFileSizeLimitDialog into an observer function. invoke(Object) accepts any Number and
 * uses its long value, so Integer and Long both work.
 */
final class ShowFileSizeLimitDialogRef extends FunctionReferenceImpl implements Function1 {
    ShowFileSizeLimitDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showFileSizeLimitDialog", "showFileSizeLimitDialog(J)V", 0);
    }

    public final void invoke(long p0) {
        NewTicketFragment.dispatchFileSizeLimitDialog((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke(((Number) obj).longValue());
        return Unit.INSTANCE;
    }
}
