package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Forwards each value to navigateToActivityHistory on the receiver fragment.
 */
final class InspectFragmentHistoryRef extends FunctionReferenceImpl implements Function1 {
    InspectFragmentHistoryRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "navigateToActivityHistory", "navigateToActivityHistory(Z)V", 0);
    }

    public final void callNavigateToHistory(boolean animating) {
        InspectFragment.forwardNavigateToHistory((InspectFragment)super.receiver, animating);
    }

    @Override
    public Object invoke(Object o) {
        // A null Boolean throws NullPointerException when it is unboxed here.
        this.callNavigateToHistory((Boolean)o);
        return Unit.INSTANCE;
    }
}
