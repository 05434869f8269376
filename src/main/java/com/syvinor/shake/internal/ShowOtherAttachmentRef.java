package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts showOtherAttachment into a one-argument observer function for the other-attachment event.
 * invoke(Object) casts the value to Attachment, and any other type throws ClassCastException.
 */
final class ShowOtherAttachmentRef extends FunctionReferenceImpl implements Function1 {
    ShowOtherAttachmentRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showOtherAttachment", "showOtherAttachment(Lcom/syvinor/shake/internal/domain/models/Attachment;)V", 0);
    }

    public final void invoke(Attachment p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        NewTicketFragment.dispatchOtherAttachment((NewTicketFragment) receiver, p0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Attachment) obj);
        return Unit.INSTANCE;
    }
}
