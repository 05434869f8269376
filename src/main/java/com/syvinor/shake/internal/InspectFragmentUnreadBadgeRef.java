package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Forwards each value to showUnreadBadge on the receiver fragment.
 */
final class InspectFragmentUnreadBadgeRef extends FunctionReferenceImpl implements Function1 {
    InspectFragmentUnreadBadgeRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "showUnreadBadge", "showUnreadBadge(Z)V", 0);
    }

    public final void callShowUnreadBadge(boolean show) {
        InspectFragment.forwardShowUnreadBadge((InspectFragment)super.receiver, show);
    }

    @Override
    public Object invoke(Object o) {
        // A null Boolean throws NullPointerException when it is unboxed here.
        this.callShowUnreadBadge((Boolean)o);
        return Unit.INSTANCE;
    }
}
