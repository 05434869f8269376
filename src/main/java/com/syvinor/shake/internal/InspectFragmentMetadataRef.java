package com.syvinor.shake.internal;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards each metadata list to navigateToMetadata on the receiver fragment.
 */
final class InspectFragmentMetadataRef extends FunctionReferenceImpl implements Function1 {
    InspectFragmentMetadataRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "navigateToMetadata", "navigateToMetadata(Ljava/util/ArrayList;)V", 0);
    }

    public final void callNavigateToMetadata(ArrayList metadata) {
        Intrinsics.checkNotNullParameter(metadata, "p0");
        InspectFragment.forwardNavigateToMetadata((InspectFragment)super.receiver, metadata);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException if a value other than ArrayList arrives.
        this.callNavigateToMetadata((ArrayList)o);
        return Unit.INSTANCE;
    }
}
