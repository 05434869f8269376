/*
 * Wraps HomeFragment.openShakeWebsite as a Function1 bound to one fragment, used as the observer
 * callback for the view model's logo-clicked event.
 */
package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class WebsiteFunction extends FunctionReferenceImpl implements Function1 {

    WebsiteFunction(Object receiver) {
        super(1, receiver, HomeFragment.class, "openShakeWebsite", "openShakeWebsite(Z)V", 0);
    }

    public final void invoke(boolean checkCache) {
        HomeFragment.openShakeWebsite((HomeFragment) this.receiver, checkCache);
    }

    @Override
    public Object invoke(Object value) {
        // A null value throws NullPointerException when unboxed; a non-Boolean throws
        // ClassCastException.
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

}
