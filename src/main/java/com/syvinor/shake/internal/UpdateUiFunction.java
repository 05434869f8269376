/*
 * Wraps HomeFragment.updateUi as a Function1 bound to one fragment; HomeFragment observes its
 * home-items LiveData with it, so each emitted state is rendered.
 */
package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class UpdateUiFunction extends FunctionReferenceImpl implements Function1 {

    UpdateUiFunction(Object receiver) {
        super(1, receiver, HomeFragment.class, "updateUi",
                "updateUi(Lcom/syvinor/shake/internal/ui/base/components/ShakeUi;)V", 0);
    }

    public final void invoke(ListScreenState items) {
        // A null state is rejected here with an exception before it reaches the fragment.
        Intrinsics.checkNotNullParameter(items, "p0");
        HomeFragment.updateUi((HomeFragment) this.receiver, items);
    }

    /**
     * Generic Function1 entry: the value is cast to ListScreenState, so any other type throws
     * ClassCastException.
     */
    @Override
    public Object invoke(Object value) {
        this.invoke((ListScreenState) value);
        return Unit.INSTANCE;
    }

}
