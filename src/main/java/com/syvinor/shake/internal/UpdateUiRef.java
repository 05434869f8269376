package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts updateUi into a one-argument observer function. invoke(Object) casts each observed value
 * to ListScreenState before forwarding it.
 */
final class UpdateUiRef extends FunctionReferenceImpl implements Function1 {
    UpdateUiRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "updateUi", "updateUi(Lcom/syvinor/shake/internal/ui/base/components/ShakeUi;)V", 0);
    }

    public final void invoke(ListScreenState p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        NewTicketFragment.dispatchUpdateUi((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((ListScreenState) obj);
        return Unit.INSTANCE;
    }
}
