/*
 * Declares one operation that maps a bitmap to a non-null bitmap.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface BitmapTransform {

    @NotNull
    Bitmap transform(@NotNull Bitmap original);
}
