/*
 * Captures an activity's screen into one bitmap. takeScreenshot checks the activity, and
 * captureActivity sizes a bitmap to the decor view, draws the first window, then draws each
 * remaining window on top in list order. Above API 26 the first window is copied through
 * PixelCopyHelper; otherwise it is drawn with View.draw, as the other windows always are. In both
 * cases the GL, surface and texture views found in the tree are then passed to ViewCaptureUtils to
 * draw on the same canvas.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public abstract class ScreenshotHelper {

    private static Bitmap captureActivity(Activity activity) {
        Bitmap bitmap = null;
        try {
            View decorView = activity.getWindow().getDecorView();
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 2340 view needs about 10 MB. A zero
            // width or height makes createBitmap throw IllegalArgumentException, and the catch
            // below then leaves bitmap null.
            bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);

            List<ScreenAnchoredView> views = WindowInspector.getWindowViews(activity);
            // remove(0) takes the first entry as the main window and leaves only the rest for the
            // loop. An empty list would throw IndexOutOfBoundsException, which is not caught here.
            ScreenAnchoredView rootView = views.remove(0);

            // The test is strictly above O, so API 26 takes the drawWindow path even though
            // drawRootView accepts 26.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                drawRootView(activity, bitmap);
            } else {
                drawWindow(rootView, bitmap);
            }

            for (ScreenAnchoredView view : views) {
                drawWindow(view, bitmap);
            }

        } catch (IllegalArgumentException e) {
            Logger.debugWithStack("Failed to take screenshot.", e);
        }

        return bitmap;
    }

    private static void drawRootView(Activity activity, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PixelCopyHelper helper = new PixelCopyHelper();
                helper.copyFromWindow(activity.getWindow(), bitmap);

                View decorView = activity.getWindow().getDecorView();
                Canvas canvas = new Canvas(bitmap);

                drawViewTree(decorView, canvas);
            } catch (Exception e) {
                Logger.debugWithStack("Failed to capture root view.", e);
            }
        }
    }

    private static void drawViewTree(View rootView, Canvas canvas) {
        List<GLSurfaceView> glSurfaceViews = ViewUtils.getGlSurfaceViews(rootView);
        ViewCaptureUtils.drawGlSurfaceViews(glSurfaceViews, canvas);

        List<SurfaceView> surfaceViews = ViewUtils.getSurfaceViews(rootView);
        ViewCaptureUtils.drawSurfaceViews(surfaceViews, canvas);

        List<TextureView> textureViews = ViewUtils.getTextureViews(rootView);
        ViewCaptureUtils.drawTextureViews(textureViews, canvas);
    }

    private static void drawWindow(ScreenAnchoredView anchoredView, Bitmap bitmap) {
        try {
            // For a window that dims what is behind it, black is painted over the bitmap at the
            // window's dimAmount before the window is drawn; a dimAmount of 0.6 gives alpha 153.
            if (anchoredView.getLayoutParams() != null && (anchoredView.getLayoutParams().flags
                    & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                Canvas dimBackground = new Canvas(bitmap);
                int alpha = (int) (anchoredView.getLayoutParams().dimAmount * 255);
                dimBackground.drawARGB(alpha, 0, 0, 0);
            }

            View rootView = anchoredView.getView().getRootView();
            Canvas canvas = new Canvas(bitmap);
            // Moves the canvas to the window's screen position, so the view lands where it appears
            // on screen.
            canvas.translate(anchoredView.getX(), anchoredView.getY());
            anchoredView.getView().draw(canvas);

            drawViewTree(rootView, canvas);
        } catch (Exception e) {
            Logger.debugWithStack("Failed to capture root view.", e);
        }
    }


    public static Bitmap takeScreenshot(Activity activity) {
        WeakActivityHolder tracker = new WeakActivityHolder();
        tracker.setActivity(activity);

        if (tracker.getActivity() == null) {
            throw new java.lang.RuntimeException("Activity not running");
        }

        Bitmap bitmap = captureActivity(activity);

        // bitmap is null only when createBitmap threw IllegalArgumentException. Drawing failures
        // inside drawRootView and drawWindow are logged and still return the partly drawn bitmap.
        if (bitmap != null) {
            return bitmap;
        } else {
            throw new RuntimeException("Failed to capture screenshot");
        }
    }
}
