package com.syvinor.shake.internal;

/**
 * Adapts setSendButtonEnabled into a one-argument observer function. k unboxes the Boolean, so
 * null throws.
 */
final class SetSendButtonEnabledRef extends nf.j_2 implements mf.l_2 {
    SetSendButtonEnabledRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "setSendButtonEnabled", "setSendButtonEnabled(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchSetSendButtonEnabled((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return cf.w_2.a;
    }
}
