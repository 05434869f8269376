package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts showPickerItemsDialog into a one-argument observer function. invoke(Object) casts each
 * observed value to ListDialogModel, and any other type throws ClassCastException.
 */
final class ShowPickerItemsDialogRef extends FunctionReferenceImpl implements Function1 {
    ShowPickerItemsDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showPickerItemsDialog", "showPickerItemsDialog(Lcom/syvinor/shake/internal/ui/newticket/components/picker/PickerComponent;)V", 0);
    }

    public final void invoke(ListDialogModel p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        NewTicketFragment.dispatchPickerItemsDialog((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((ListDialogModel) obj);
        return Unit.INSTANCE;
    }
}
