package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards each screen state to updateUI on the receiver fragment. The name and signature strings
 * describe updateUI(ListScreenState).
 */
final class InspectFragmentUpdateUiRef extends FunctionReferenceImpl implements Function1 {
    InspectFragmentUpdateUiRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "updateUI", "updateUI(Lcom/syvinor/shake/internal/ui/base/components/ShakeUi;)V", 0);
    }

    public final void callUpdateUi(ListScreenState state) {
        Intrinsics.checkNotNullParameter(state, "p0");
        InspectFragment.forwardUpdateUi((InspectFragment)super.receiver, state);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException if a value other than ListScreenState arrives.
        this.callUpdateUi((ListScreenState)o);
        return Unit.INSTANCE;
    }
}
