package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts showFilesNumLimitDialog into a one-argument observer function. invoke(Object) unboxes the
 * Boolean, so a null value throws NullPointerException.
 */
final class ShowFilesNumLimitDialogRef extends FunctionReferenceImpl implements Function1 {
    ShowFilesNumLimitDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showFilesNumLimitDialog", "showFilesNumLimitDialog(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchShowFilesNumLimitDialog((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
