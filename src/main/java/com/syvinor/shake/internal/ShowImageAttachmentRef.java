package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Attachment;

/**
 * Adapts showImageAttachment into a one-argument observer function for the image event. k casts
 * the value to Attachment, and any other type throws ClassCastException.
 */
final class ShowImageAttachmentRef extends nf.j_2 implements mf.l_2 {
    ShowImageAttachmentRef(Object obj) {
        super(1, obj, NewTicketFragment.class, "showImageAttachment", "showImageAttachment(Lcom/syvinor/shake/internal/domain/models/Attachment;)V", 0);
    }

    public final void invoke(Attachment p0) {
        nf.k_2.f(p0, "p0");
        NewTicketFragment.dispatchImageAttachment((NewTicketFragment) b, p0);
    }

    @Override
    public Object k(Object obj) {
        invoke((Attachment) obj);
        return cf.w_2.a;
    }
}
