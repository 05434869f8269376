package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;

/**
 * Blurs a bitmap over about 25 pixels, the top of ScriptIntrinsicBlur's allowed range. RenderScript
 * is not used: its native driver is gone on the JVM host, where it left the output blank. Halving
 * the bitmap with filtering averages each 2x2 block, so after five halvings each pixel is the mean
 * of a 32x32 block; scaling back up with filtering smooths the blocks into each other.
 */
public class BlurBitmapTransform implements BitmapTransform {
    private final Context context;

    public BlurBitmapTransform(Context context) {
        this.context = context;
    }

    @Override
    @NotNull
    public Bitmap transform(@NotNull Bitmap originalBitmap) {
        try {
            Bitmap smallBitmap = originalBitmap;
            for (int blockSize = 1; blockSize < 25 && smallBitmap.getWidth() > 1 && smallBitmap.getHeight() > 1; blockSize *= 2) {
                Bitmap halfBitmap = Bitmap.createScaledBitmap(smallBitmap, smallBitmap.getWidth() / 2, smallBitmap.getHeight() / 2, true);
                if (smallBitmap != originalBitmap) {
                    smallBitmap.recycle();
                }
                smallBitmap = halfBitmap;
            }

            // The output is always ARGB_8888, whatever the input config.
            Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(resultBitmap).drawBitmap(smallBitmap, null,
                    new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
            if (smallBitmap != originalBitmap) {
                smallBitmap.recycle();
            }

            return resultBitmap;
        } catch (Exception ex) {
            return originalBitmap;
        }
    }

}
