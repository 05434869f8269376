package com.syvinor.shake.internal.view;

import android.content.Context;
import android.view.View;

import cf.w_2;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.ActivityUtils;

import nf.k_2;
import nf.l_2;

// Opens the logo link when the logo view is clicked
final class LogoClickHandler extends l_2 implements mf.l_2 {
    final Context $context;

    /**
     * The 1 passed to the superclass is the arity of the single-argument click callback.
     */
    LogoClickHandler(Context context) {
        super(1);
        this.$context = context;
    }

    public final void openLogoLink(View it) {
        // Fails fast if the clicked view is null.
        k_2.f(it, "it");

        ActivityUtils.INSTANCE.openUrl(this.$context, $context.getString(R.string.shake_sdk_logo_link));
    }

    /**
     * Callback entry point; the view argument is always cast to View and the returned unit value
     * carries no meaning.
     */
    @Override
    public Object k(Object view) {
        openLogoLink((View) view);
        return w_2.a;
    }
}
