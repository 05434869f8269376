package com.syvinor.shake.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.Window;

public class PixelCopyHelper implements PixelCopy.OnPixelCopyFinishedListener {

    private static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("PixelCopyHelper");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    private int result = -1;

    private int awaitResult() {
        // The callback cannot set result before wait releases the monitor, so a request that
        // does not finish in time gives -1 rather than an earlier request's code.
        result = -1;
        try {
            // Waits at most 250 ms while releasing the monitor, so the callback thread can set
            // result.
            wait(250);
        } catch (InterruptedException e) {
            Logger.debug("PixelCopy request didn't complete within 250ms");
        }

        return result;
    }

    public int copyFromSurfaceView(SurfaceView surfaceView, Bitmap bitmap) {
        synchronized (this) {
            PixelCopy.request(surfaceView, bitmap, this, handler);
            return awaitResult();
        }
    }

    public int copyFromWindow(Window window, Bitmap bitmap) {
        synchronized (this) {
            PixelCopy.request(window, bitmap, this, handler);
            return awaitResult();
        }
    }

    /**
     * Runs on the helper thread; notify wakes the waiting copy call.
     */
    public void onPixelCopyFinished(int result) {
        synchronized (this) {
            this.result = result;
            notify();
        }
    }
}
