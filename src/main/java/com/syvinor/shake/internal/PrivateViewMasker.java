/*
 * Covers the on-screen area of registered private views in a screenshot bitmap with a tiled
 * pattern. maskPrivateViews goes through the network-ignored registry and then the
 * notification-ignored registry from the PrivacyFilter, skipping views that are not visible to the
 * user.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvinor.shake.R;

import java.util.List;

public class PrivateViewMasker {
    private final Context context;
    private final PrivacyFilter viewSource;

    public PrivateViewMasker(Context context, PrivacyFilter viewSource) {
        this.context = context;
        this.viewSource = viewSource;
    }

    private void drawPattern(Bitmap bitmap, View view) {
        // Screen coordinates are used as bitmap coordinates, so the bitmap must start at the
        // screen's top-left corner for the pattern to line up with the view.
        int top = ViewUtils.getScreenY(view);
        int left = ViewUtils.getScreenX(view);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        Bitmap pattern = BitmapUtils.createTiledBitmap(
                context,
                R.drawable.shake_sdk_private_view_pattern,
                viewWidth,
                viewHeight
        );

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(pattern, left, top, new Paint());

        // A new pattern is made for each view and recycled right after drawing, so no pattern
        // bitmap is kept between views.
        pattern.recycle();
    }

    private void maskViews(Bitmap bitmap, ViewRegistry viewRegistry) {
        List<View> views = viewRegistry.getViews();

        for (View view : views) {
            if (!ViewUtils.isVisibleToUser(view)) continue;

            drawPattern(bitmap, view);
        }
    }

    public void maskPrivateViews(Bitmap bitmap) {
        maskViews(bitmap, viewSource.getNetworkIgnoredViews());
        maskViews(bitmap, viewSource.getNotificationIgnoredViews());
    }
}
