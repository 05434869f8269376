package com.syvinor.shake.internal;

/**
 * Forwards each value to navigateToActivityHistory on the receiver fragment.
 */
final class InspectFragmentHistoryRef extends nf.j_2 implements mf.l_2 {
    InspectFragmentHistoryRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "navigateToActivityHistory", "navigateToActivityHistory(Z)V", 0);
    }

    public final void callNavigateToHistory(boolean animating) {
        InspectFragment.forwardNavigateToHistory((InspectFragment)super.b, animating);
    }

    @Override
    public Object k(Object o) {
        // A null Boolean throws NullPointerException when it is unboxed here.
        this.callNavigateToHistory((Boolean)o);
        return cf.w_2.a;
    }
}
