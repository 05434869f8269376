package com.syvinor.shake.internal;

/**
 * Forwards each value to showUnreadBadge on the receiver fragment.
 */
final class InspectFragmentUnreadBadgeRef extends nf.j_2 implements mf.l_2 {
    InspectFragmentUnreadBadgeRef(Object receiver) {
        super(1, receiver, InspectFragment.class, "showUnreadBadge", "showUnreadBadge(Z)V", 0);
    }

    public final void callShowUnreadBadge(boolean show) {
        InspectFragment.forwardShowUnreadBadge((InspectFragment)super.b, show);
    }

    @Override
    public Object k(Object o) {
        // A null Boolean throws NullPointerException when it is unboxed here.
        this.callShowUnreadBadge((Boolean)o);
        return cf.w_2.a;
    }
}
