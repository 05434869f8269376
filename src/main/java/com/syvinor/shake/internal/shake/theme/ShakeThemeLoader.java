/*
 * Turns the default theme's resource ids into concrete values. The constructor takes a context and
 * builds the theme from ShakeDefaults. Each getter then passes one stored id to
 * ContextCompat.getColor or Resources.getDimension.
 */
package com.syvinor.shake.internal.shake.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.syvinor.shake.internal.ShakeDefaults;
import com.syvinor.shake.theme.ShakeTheme;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves the theme's color and dimension resources into the values the screens paint with.
 * Every getter reads the resource again, so the values follow the context's configuration.
 */
public final class ShakeThemeLoader {

    private final Context context;
    /**
     * Comes from ShakeDefaults.createTheme, so a loader always holds the default theme's ids and
     * no theme can be passed in. The fields hold resource ids, not colours.
     */
    private final ShakeTheme theme;

    public ShakeThemeLoader(Context context) {
        // A null context throws here, at construction, rather than later at the first getter.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.theme = ShakeDefaults.createTheme();
    }

    public final int getBackgroundColor() {
        return ContextCompat.getColor(this.context, this.theme.getBackgroundColor());
    }

    public final int getSecondaryBackgroundColor() {
        return ContextCompat.getColor(this.context, this.theme.getSecondaryBackgroundColor());
    }

    public final int getSecondaryTextColor() {
        return ContextCompat.getColor(this.context, this.theme.getSecondaryTextColor());
    }

    public final int getAccentColor() {
        return ContextCompat.getColor(this.context, this.theme.getAccentColor());
    }

    public final int getAccentTextColor() {
        return ContextCompat.getColor(this.context, this.theme.getAccentTextColor());
    }

    public final int getOutlineColor() {
        return ContextCompat.getColor(this.context, this.theme.getOutlineColor());
    }

    /**
     * In pixels.
     */
    public final float getBorderRadius() {
        // getDimension scales by display density without rounding; for example, a 12dp resource on
        // a density of 2.5 gives 30.0 pixels.
        return this.context.getResources().getDimension(this.theme.getBorderRadius());
    }

    /**
     * In pixels.
     */
    public final float getElevation() {
        return this.context.getResources().getDimension(this.theme.getElevation());
    }
}
