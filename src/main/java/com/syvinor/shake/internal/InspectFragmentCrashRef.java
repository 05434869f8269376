package com.syvinor.shake.internal;

import java.util.ArrayList;

/**
 * Forwards each crash detail list to navigateToCrash on the receiver fragment.
 */
final class InspectFragmentCrashRef extends nf.j_2 implements mf.l_2 {
    InspectFragmentCrashRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "navigateToCrash", "navigateToCrash(Ljava/util/ArrayList;)V", 0);
    }

    public final void callNavigateToCrash(ArrayList p0) {
        nf.k_2.f(p0, "p0");
        InspectFragment.forwardNavigateToCrash((InspectFragment)super.b, p0);
    }

    @Override
    public Object k(Object o) {
        // The cast throws ClassCastException if a value other than ArrayList arrives.
        this.callNavigateToCrash((ArrayList)o);
        return cf.w_2.a;
    }
}
