/*
 * setContent installs the bitmap, its blurred copy and a copy of the given blur list. Touches then
 * add one CanvasElement per drag, and the first and last points of each element span a rectangle.
 * onDraw paints the sharp bitmap, then paints the blurred bitmap clipped to each rectangle.
 * getBlurs hands out the view's own list, so callers read back the areas drawn by touch from it.
 * The measured size depends on the bitmap, so setContent requests a layout as well as a redraw.
 */
package com.syvinor.shake.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.shake.internal.BlurBitmapTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the screenshot being edited, sized to the bitmap's aspect ratio inside the space it is
 * given, and blurs the rectangles dragged on it. The blurred copy of the bitmap is made once per
 * bitmap by BlurBitmapTransform and drawn clipped to each rectangle.
 */
public class BlurImageView extends View {

    private Bitmap bitmap;
    /**
     * Drawn over the whole view just like bitmap, so it lines up with the sharp image even if the
     * transform returns a bitmap of a different size.
     */
    private Bitmap blurredBitmap;
    private final ArrayList<CanvasElement> blurs = new ArrayList<>();
    /**
     * The blur being dragged. It is already in blurs, so each move redraws it live. It is null
     * between drags.
     */
    private CanvasElement currentBlur;
    private float borderRadius;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private final Rect destination = new Rect();

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A copy of the blur list is kept, like InkView does with its strokes.
     */
    public void setContent(Bitmap bitmap, List<CanvasElement> blurs) {
        this.bitmap = bitmap;
        // The blur runs on the calling thread, once per setContent call and not once per frame.
        this.blurredBitmap = bitmap != null ? new BlurBitmapTransform(getContext()).transform(bitmap) : null;
        this.blurs.clear();
        if (blurs != null) {
            this.blurs.addAll(blurs);
        }
        currentBlur = null;
        // A layout pass is needed because onMeasure takes its size from the bitmap.
        requestLayout();
        invalidate();
    }

    /**
     * Returns the live list, not a copy, so later touches still change what the caller holds.
     */
    public ArrayList<CanvasElement> getBlurs() {
        return blurs;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public void clear() {
        blurs.clear();
        currentBlur = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With no bitmap, or a bitmap with a zero side, the view takes the full space, which
        // avoids dividing by zero.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            setMeasuredDimension(maxWidth, maxHeight);
            return;
        }
        // For example, a 1080x2400 bitmap in a 1000x1500 space is shown at 675x1500
        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
        setMeasuredDimension(Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The colour is not used for blurs. The first point is the rectangle's fixed
                // corner.
                currentBlur = new CanvasElement(0);
                currentBlur.addPoint(event.getX(), event.getY(), 0f);
                blurs.add(currentBlur);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentBlur != null) {
                    // Replaces the second point, so the area always spans from touch-down to the
                    // current finger position.
                    currentBlur.setLastPoint(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentBlur = null;
                break;
            default:
                // Other actions, such as extra pointers, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The outer save undoes the rounded clip. The inner save in each loop pass drops that
        // blur's rectangle clip before the next one.
        canvas.save();
        if (borderRadius > 0f) {
            clipPath.reset();
            clipPath.addRoundRect(0f, 0f, getWidth(), getHeight(), borderRadius, borderRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        destination.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, destination, paint);
        for (CanvasElement blur : blurs) {
            canvas.save();
            // Bounds are in view pixels, matching destination, which starts at 0,0. A blur with
            // only its first point has zero size, so nothing blurred shows until the finger moves.
            canvas.clipRect(blur.getBounds());
            canvas.drawBitmap(blurredBitmap, null, destination, paint);
            canvas.restore();
        }
        canvas.restore();
    }
}
