package com.syvinor.shake.internal;

/**
 * Adapts showPickerItemsDialog into a one-argument observer function. k casts each observed value
 * to ListDialogModel, and any other type throws ClassCastException.
 */
final class ShowPickerItemsDialogRef extends nf.j_2 implements mf.l_2 {
    ShowPickerItemsDialogRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showPickerItemsDialog", "showPickerItemsDialog(Lcom/syvinor/shake/internal/ui/newticket/components/picker/PickerComponent;)V", 0);
    }

    public final void invoke(ListDialogModel p0) {
        nf.k_2.f(p0, "p0");
        NewTicketFragment.dispatchPickerItemsDialog((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke((ListDialogModel) obj);
        return cf.w_2.a;
    }
}
