/*
 * Builds, decodes and saves bitmaps. createTiledBitmap repeats a decoded resource across a new
 * bitmap of the requested size. decodeSampledBitmap reads an image file twice: first for its
 * bounds, then at the sample size calculateInSampleSize derives from those bounds. saveBitmap
 * writes JPEG and recycles the bitmap it was given, so callers must not use that bitmap
 * afterwards.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

public abstract class BitmapUtils {

    public static Bitmap createTiledBitmap(Context context, int resId, int bitmapWidth, int bitmapHeight) {
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        Bitmap dest = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        int dw = bitmapWidth;
        int dh = bitmapHeight;

        int sw = sourceBitmap.getWidth();
        int sh = sourceBitmap.getHeight();

        // One extra tile per axis covers the remainder: a 100 px width and a 30 px source give 100
        // / 30 + 1 = 4 tiles spanning 120 px, and the final crop keeps the first 100.
        int nbRows = dw / sw + 1;
        int nbCols = dh / sh + 1;

        Canvas canvas = new Canvas(dest);

        for (int i = 0; i < nbCols; i++) {
            for (int j = 0; j < nbRows; j++) {
                canvas.drawBitmap(sourceBitmap, sw * j, sh * i, new Paint());
            }
        }

        Bitmap destBitmap = Bitmap.createBitmap(dest, 0, 0, bitmapWidth, bitmapHeight);

        // Both intermediate bitmaps are recycled only after the cropped copy exists.
        sourceBitmap.recycle();
        dest.recycle();

        return destBitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For 4000x3000 pixels and a 1000x1000 request the ratios are 3 (height) and 4 (width),
        // giving 3; if neither side exceeds the request the size stays 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Use the smaller of the two ratios as inSampleSize value.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String file, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // With the flag cleared, the same options decode real pixels, downsampled by the size just
        // computed.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    public static void saveBitmap(Bitmap bitmap, File file, int qualityPercent) {
        FileOutputStream fos = null;
        try {
            if (file.exists()) file.delete();

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) qualityPercent, fos);
        } catch (Exception e) {
            Logger.debugWithStack("Failed to save bitmap.", e);
        } finally {
            // The bitmap is recycled once it has been written
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
