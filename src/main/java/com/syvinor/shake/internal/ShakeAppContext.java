/*
 * Wraps an Android Context that must be non-null at construction in a final field, next to an
 * empty companion object.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ShakeAppContext {
    public static final Companion Companion = new Companion();
    private final Context context;

    public ShakeAppContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
