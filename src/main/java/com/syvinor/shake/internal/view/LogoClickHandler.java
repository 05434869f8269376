/*
 * A one-argument Kotlin function object that takes the clicked view and opens the URL held in the
 * logo-link string resource, using the context captured when it was created.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Opens the logo link when the logo view is clicked
final class LogoClickHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    final Context context;

    LogoClickHandler(Context context) {
        // The value 1 is the arity passed to Kotlin's Lambda base, matching the single view
        // argument of invoke.
        super(1);
        this.context = context;
    }

    public final void openLogoLink(View view) {
        Intrinsics.checkNotNullParameter(view, "view");

        ActivityUtils.INSTANCE.openUrl(this.context, context.getString(R.string.shake_sdk_logo_link));
    }

    @Override
    public Unit invoke(Object view) {
        // The cast assumes the caller passes a View; any other argument type throws
        // ClassCastException before the link is opened.
        openLogoLink((View) view);
        return Unit.INSTANCE;
    }
}
