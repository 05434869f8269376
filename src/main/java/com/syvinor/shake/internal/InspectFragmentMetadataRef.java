package com.syvinor.shake.internal;

import java.util.ArrayList;

/**
 * Forwards each metadata list to navigateToMetadata on the receiver fragment.
 */
final class InspectFragmentMetadataRef extends nf.j_2 implements mf.l_2 {
    InspectFragmentMetadataRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "navigateToMetadata", "navigateToMetadata(Ljava/util/ArrayList;)V", 0);
    }

    public final void callNavigateToMetadata(ArrayList p0) {
        nf.k_2.f(p0, "p0");
        InspectFragment.forwardNavigateToMetadata((InspectFragment)super.b, p0);
    }

    @Override
    public Object k(Object o) {
        // The cast throws ClassCastException if a value other than ArrayList arrives.
        this.callNavigateToMetadata((ArrayList)o);
        return cf.w_2.a;
    }
}
