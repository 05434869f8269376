/*
 * Blurs a bitmap with RenderScript's intrinsic blur into a new ARGB_8888 bitmap of the same size,
 * and returns the input bitmap instead when any step throws.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.jetbrains.annotations.NotNull;

public class BlurBitmapTransform implements BitmapTransform {
    private final Context context;

    public BlurBitmapTransform(Context context) {
        this.context = context;
    }

    @Override
    @NotNull
    public Bitmap transform(@NotNull Bitmap originalBitmap) {
        try {
            RenderScript rs = RenderScript.create(this.context);
            Allocation input = Allocation.createFromBitmap(rs, originalBitmap);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 25 is the largest radius ScriptIntrinsicBlur accepts, so this applies the strongest
            // blur it offers.
            script.setRadius(25.0F);
            script.setInput(input);

            // The output has the input's dimensions so pixels map one to one, and ARGB_8888 holds
            // four bytes per pixel to match the U8_4 element the script was created with.
            Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation output = Allocation.createFromBitmap(rs, resultBitmap);
            script.forEach(output);
            output.copyTo(resultBitmap);

            rs.destroy();
            input.destroy();
            output.destroy();
            script.destroy();

            return resultBitmap;
        } catch (Exception ex) {
            // Any exception returns the unmodified input, so callers still get a non-null bitmap.
            return originalBitmap;
        }
    }

}
