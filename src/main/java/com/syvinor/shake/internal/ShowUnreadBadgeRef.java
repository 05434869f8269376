package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts showUnreadBadge into a one-argument observer function. invoke(Object) unboxes the Boolean,
 * so null throws.
 */
final class ShowUnreadBadgeRef extends FunctionReferenceImpl implements Function1 {
    ShowUnreadBadgeRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showUnreadBadge", "showUnreadBadge(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchShowUnreadBadge((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
