package com.syvinor.shake.internal;

/**
 * Color helpers for the themed views.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * The color at half opacity, for parts that should recede: an empty screenshot placeholder, a
     * tool that is not selected.
     */
    public static final int adjustColor(int color) {
        // 128 of 255 is about half opacity; the input's own alpha is replaced, not scaled.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, 128);
    }
}
