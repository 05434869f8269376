package com.syvinor.shake.internal;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards each crash detail list to navigateToCrash on the receiver fragment.
 */
final class InspectFragmentCrashRef extends FunctionReferenceImpl implements Function1 {
    InspectFragmentCrashRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "navigateToCrash", "navigateToCrash(Ljava/util/ArrayList;)V", 0);
    }

    public final void callNavigateToCrash(ArrayList crashDetails) {
        Intrinsics.checkNotNullParameter(crashDetails, "p0");
        InspectFragment.forwardNavigateToCrash((InspectFragment)super.receiver, crashDetails);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException if a value other than ArrayList arrives.
        this.callNavigateToCrash((ArrayList)o);
        return Unit.INSTANCE;
    }
}
