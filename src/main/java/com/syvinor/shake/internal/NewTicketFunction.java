/*
 * Wraps HomeFragment.navigateToNewTicket as a Function1 bound to one fragment, used as the
 * observer callback for the view model's submit-ticket event.
 */
package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class NewTicketFunction extends FunctionReferenceImpl implements Function1 {

    NewTicketFunction(Object receiver) {
        super(1, receiver, HomeFragment.class, "navigateToNewTicket", "navigateToNewTicket(Z)V", 0);
    }

    public final void invoke(boolean pressed) {
        HomeFragment.navigateToNewTicket((HomeFragment) this.receiver, pressed);
    }

    @Override
    public Object invoke(Object value) {
        // A null value throws NullPointerException when unboxed; a non-Boolean throws
        // ClassCastException.
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

}
