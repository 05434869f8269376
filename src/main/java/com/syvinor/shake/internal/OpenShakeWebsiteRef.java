/*
 * Connects the view model's logo event to the fragment. invoke(Object) passes the unboxed flag to
 * the public static dispatchOpenShakeWebsite, because openShakeWebsite itself is private. The
 * bound receiver is cast to NewTicketFragment on every call.
 */
package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts openShakeWebsite into a one-argument observer function. invoke(Object) unboxes the
 * Boolean, so null throws.
 */
final class OpenShakeWebsiteRef extends FunctionReferenceImpl implements Function1 {
    OpenShakeWebsiteRef(Object receiver) {
        super(1, receiver, NewTicketFragment.class, "openShakeWebsite", "openShakeWebsite(Z)V", 0);
    }

    public final void invoke(boolean pressed) {
        NewTicketFragment.dispatchOpenShakeWebsite((NewTicketFragment) receiver, pressed);
    }

    @Override
    public Object invoke(Object value) {
        invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }
}
