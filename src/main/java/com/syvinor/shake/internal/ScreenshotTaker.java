/*
 * Captures the activity's screen to a file. It asks MediaStorage for a path, captures a bitmap,
 * masks private views on that bitmap in place, saves it to the path and returns the path.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class ScreenshotTaker {
    private final MediaStorage filesProvider;
    private final PrivateViewMasker screenshotObfuscator;

    @NotNull
    public final String takeScreenshot(@Nullable Activity activity) {
        String path = "";
        try {
            // The path is fetched before the capture, so if capturing, masking or saving throws,
            // the path is still returned even though no file may exist there; only a failure on
            // this line leaves the result "".
            path = this.filesProvider.getScreenshotPath();
            Bitmap screenshot = ScreenshotHelper.takeScreenshot(activity);

            this.screenshotObfuscator.maskPrivateViews(screenshot);

            BitmapUtils.saveBitmap(screenshot, new File(path), 80);
        } catch (Exception ex) {
            Logger.errorWithStack("Taking screenshot failed.", ex);
        }

        return path;
    }

    public ScreenshotTaker(@NotNull MediaStorage filesProvider, @NotNull PrivateViewMasker screenshotObfuscator) {
        Intrinsics.checkParameterIsNotNull(filesProvider, "filesProvider");
        Intrinsics.checkParameterIsNotNull(screenshotObfuscator, "screenshotObfuscator");
        this.filesProvider = filesProvider;
        this.screenshotObfuscator = screenshotObfuscator;
    }

}
