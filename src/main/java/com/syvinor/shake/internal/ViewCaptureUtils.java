/*
 * Draws the content of GLSurfaceView, SurfaceView and TextureView instances onto a canvas at each
 * view's on-screen position. Each kind is read a different way: GL views by reading pixels on
 * their render thread, surface views through PixelCopyHelper, and texture views through getBitmap.
 * The list methods call the single-view methods, which catch and log their own exceptions, so one
 * failing view does not stop the rest. Positions come from getLocationOnScreen, so the canvas is
 * expected to use screen coordinates.
 */
package com.syvinor.shake.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.TextureView;

import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public abstract class ViewCaptureUtils {

    public static void drawGlSurfaceViews(List<GLSurfaceView> views, Canvas canvas) {
        for (GLSurfaceView view : views) {
            drawGlSurfaceView(view, canvas);
        }
    }

    public static void drawSurfaceViews(List<SurfaceView> views, Canvas canvas) {
        for (SurfaceView view : views) {
            drawSurfaceView(view, canvas);
        }
    }

    public static void drawTextureViews(List<TextureView> views, Canvas canvas) {
        for (TextureView view : views) {
            drawTextureView(view, canvas);
        }
    }

    public static void drawGlSurfaceView(GLSurfaceView view, Canvas canvas) {
        try {
            if (view.getWindowToken() == null || view.getHolder() == null || view.getHolder().getSurface() == null || !view.getHolder().getSurface().isValid()) {
                return;
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            final int w = view.getWidth();
            final int h = view.getHeight();
            // A zero width or height makes createBitmap throw; the catch below logs it and nothing
            // is drawn.
            final int size = w * h;

            int[] pixelsBuffer = new int[size];
            final IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
            intBuffer.position(0);

            final CountDownLatch latch = new CountDownLatch(1);
            // queueEvent runs the read on the view's GL thread, where its context is current; the
            // latch blocks the calling thread until glReadPixels has filled the buffer.
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    EGL10 egl = (EGL10) EGLContext.getEGL();
                    egl.eglWaitGL();

                    EGLContext context = egl.eglGetCurrentContext();
                    GL10 gl = (GL10) context.getGL();
                    gl.glFinish();

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        Logger.debugWithStack("Thread sleep failed!", e);
                    }

                    gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
                    latch.countDown();
                }
            });

            latch.await();

            // Flip the rows vertically and swap the red and blue channels
            int[] buffer = new int[size];
            int[] intArray = pixelsBuffer;
            int intColor;
            int row = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    intColor = intArray[y * w + x];
                    // Red and blue trade places in the low and third bytes while alpha and green
                    // are kept, so 0xFF0000FF becomes 0xFFFF0000; masking with 0xff after the
                    // shift discards sign extension. Row y is written to row h - 1 - y, so with h
                    // = 3 row 0 lands in row 2, because GL rows start at the bottom.
                    buffer[(h - row - 1) * w + x] = (intColor & 0xff00ff00) | ((intColor << 16) & 0xff0000) | ((intColor >> 16) & 0xff);
                }
                row++;
            }

            Bitmap bitmap = Bitmap.createBitmap(buffer, w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // DST_ATOP takes the output alpha from the captured image and the colour from the
            // canvas where the canvas is opaque. Existing drawing therefore stays on top, and the
            // capture fills only the transparent parts.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawBitmap(bitmap, location[0], location[1], paint);

            // The temporary bitmap is recycled once drawn, as in the other two methods.
            bitmap.recycle();
        } catch (Exception e) {
            Logger.debugWithStack("Failed to draw GLSurfaceView.", e);
        }
    }

    public static void drawSurfaceView(SurfaceView view, Canvas canvas) {
        try {
            if (view.getWindowToken() == null || view.getHolder() == null || view.getHolder().getSurface() == null || !view.getHolder().getSurface().isValid()) {
                return;
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            PixelCopyHelper pixelCopyHelper = new PixelCopyHelper();
            pixelCopyHelper.copyFromSurfaceView(view, bitmap);

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawBitmap(bitmap, location[0], location[1], paint);

            bitmap.recycle();
        } catch (Exception e) {
            Logger.debugWithStack("Failed to draw SurfaceView.", e);
        }
    }

    public static void drawTextureView(TextureView view, Canvas canvas) {
        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // getBitmap returns null while the texture view has no available surface, and then
            // nothing is drawn; unlike the other two methods, no attach or surface check precedes
            // this.
            Bitmap bitmap = view.getBitmap();
            if (bitmap != null) {
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                canvas.drawBitmap(bitmap, location[0], location[1], paint);

                bitmap.recycle();
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to draw TextureView.", e);
        }
    }
}
