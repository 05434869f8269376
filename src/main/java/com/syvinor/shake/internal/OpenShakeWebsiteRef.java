package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Adapts openShakeWebsite into a one-argument observer function. invoke(Object) unboxes the
 * Boolean, so null throws.
 */
final class OpenShakeWebsiteRef extends FunctionReferenceImpl implements Function1 {
    OpenShakeWebsiteRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "openShakeWebsite", "openShakeWebsite(Z)V", 0);
    }

    public final void invoke(boolean p0) {
        NewTicketFragment.dispatchOpenShakeWebsite((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
