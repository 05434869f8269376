/*
 * Wraps HomeFragment.navigateToChatScreen as a Function1 bound to one fragment; HomeFragment
 * observes its ticket-selected event with it, so each emitted chat id opens that chat.
 */
package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ChatFunction extends FunctionReferenceImpl implements Function1 {

    ChatFunction(Object receiver) {
        super(1, receiver, HomeFragment.class, "navigateToChatScreen", "navigateToChatScreen(Ljava/lang/String;)V", 0);
    }

    public final void invoke(String chatId) {
        Intrinsics.checkNotNullParameter(chatId, "p0");
        HomeFragment.navigateToChatScreen((HomeFragment) this.receiver, chatId);
    }

    @Override
    public Object invoke(Object value) {
        // A non-String value throws ClassCastException here; a null passes the cast but the null
        // check in the typed invoke then throws.
        this.invoke((String) value);
        return Unit.INSTANCE;
    }

}
