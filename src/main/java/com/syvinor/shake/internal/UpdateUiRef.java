package com.syvinor.shake.internal;

/**
 * Adapts updateUi into a one-argument observer function. k casts each observed value to
 * ScreenState before forwarding it.
 */
final class UpdateUiRef extends nf.j_2 implements mf.l_2 {
    UpdateUiRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "updateUi", "updateUi(Lcom/syvinor/shake/internal/ui/base/components/ShakeUi;)V", 0);
    }

    public final void invoke(ScreenState p0) {
        nf.k_2.f(p0, "p0");
        NewTicketFragment.dispatchUpdateUi((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke((ScreenState) obj);
        return cf.w_2.a;
    }
}
