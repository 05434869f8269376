/*
 * Each create call makes its own ScreenshotObserver and wraps it in a ShootWatch, whose start and
 * stop register and unregister that observer with the content resolver. The observer's callbacks
 * run on the main thread's handler and are forwarded to the caller's listener as onShootTriggered.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Builds screenshot watches that observe the MediaStore images through a ScreenshotObserver.
 */
public class ScreenshotDetector implements ShootWatchFactory {

    private final Context context;

    public ScreenshotDetector(Context context) {
        this.context = context;
    }

    @Override
    public ShootWatch create(final ShootWatch.Listener listener) {
        final ScreenshotObserver observer = new ScreenshotObserver(context, new Handler(Looper.getMainLooper()),
                context.getContentResolver(), new ScreenshotListener() {
            @Override
            public void onScreenshot() {
                listener.onShootTriggered();
            }
        });

        return new ShootWatch() {
            private boolean started;

            @Override
            public void start() {
                // The observer is registered once, however often start is called.
                if (started) {
                    return;
                }
                // With notifyForDescendants set to true, changes to individual image URIs under
                // the collection also reach the observer.
                context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
                started = true;
            }

            @Override
            public void stop() {
                // A stop without a matching start, or a second stop in a row, does nothing.
                if (!started) {
                    return;
                }
                context.getContentResolver().unregisterContentObserver(observer);
                started = false;
            }
        };
    }
}
