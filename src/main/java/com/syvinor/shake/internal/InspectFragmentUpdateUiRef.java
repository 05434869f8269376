package com.syvinor.shake.internal;

/**
 * Forwards each screen state to updateUI on the receiver fragment. The name and signature strings
 * describe updateUI(ShakeUi).
 */
final class InspectFragmentUpdateUiRef extends nf.j_2 implements mf.l_2 {
    InspectFragmentUpdateUiRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "updateUI", "updateUI(Lcom/syvinor/shake/internal/ui/base/components/ShakeUi;)V", 0);
    }

    public final void callUpdateUi(ShakeUi p0) {
        nf.k_2.f(p0, "p0");
        InspectFragment.updateUi((InspectFragment)super.b, p0);
    }

    @Override
    public Object k(Object o) {
        // The cast throws ClassCastException if a value other than ShakeUi arrives.
        this.callUpdateUi((ShakeUi)o);
        return cf.w_2.a;
    }
}
