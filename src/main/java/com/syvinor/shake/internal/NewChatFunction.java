/*
 * Wraps HomeFragment.navigateToNewChatScreen as a Function1 bound to one fragment, used as the
 * observer callback for the view model's start-chat event.
 */
package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class NewChatFunction extends FunctionReferenceImpl implements Function1 {

    NewChatFunction(Object receiver) {
        super(1, receiver, HomeFragment.class, "navigateToNewChatScreen", "navigateToNewChatScreen(Z)V", 0);
    }

    public final void invoke(boolean pressed) {
        HomeFragment.navigateToNewChatScreen((HomeFragment) this.receiver, pressed);
    }

    @Override
    public Object invoke(Object value) {
        // A null value throws NullPointerException when unboxed; a non-Boolean throws
        // ClassCastException.
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

}
