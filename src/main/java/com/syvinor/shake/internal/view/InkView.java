package com.syvinor.shake.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.shake.internal.ViewUtils;

import java.util.ArrayList;

/**
 * Transparent layer of the screenshot editor that records touch strokes as CanvasElements and
 * draws them. The stroke width follows the touch pressure between the minimum and maximum width
 * (in dp). While drawing is off, touches are not consumed, so they reach the view underneath.
 */
public class InkView extends View {

    private final ArrayList<CanvasElement> drawings = new ArrayList<>();
    private CanvasElement currentStroke;
    private int color = Color.RED;
    /**
     * Both widths start at 1 dp, so pressure makes no difference until one is changed.
     */
    private float minStrokeWidth = 1f;
    private float maxStrokeWidth = 1f;
    private float borderRadius;
    private boolean drawingEnabled = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public InkView(Context context) {
        super(context);
        initPaint();
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        // Round caps and joins cover the gaps between the separate line segments drawn in onDraw.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getColor() {
        return color;
    }

    /**
     * Applies to the strokes drawn from now on; earlier strokes keep their colour.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * A copy of the given list is kept, so the strokes drawn here reach the caller's list only
     * when it reads them back. Null clears the view.
     */
    public void setDrawings(ArrayList<CanvasElement> drawings) {
        // Passing this view's own list, as getDrawings returns it, clears it before the copy,
        // leaving the view empty.
        this.drawings.clear();
        if (drawings != null) {
            this.drawings.addAll(drawings);
        }
        currentStroke = null;
        invalidate();
    }

    public ArrayList<CanvasElement> getDrawings() {
        // The live list, not a copy.
        return drawings;
    }

    public float getMinStrokeWidth() {
        return minStrokeWidth;
    }

    public void setMinStrokeWidth(float minStrokeWidth) {
        // In dp; applied to points added from now on, whose widths are stored in pixels.
        this.minStrokeWidth = minStrokeWidth;
    }

    public float getMaxStrokeWidth() {
        return maxStrokeWidth;
    }

    public void setMaxStrokeWidth(float maxStrokeWidth) {
        this.maxStrokeWidth = maxStrokeWidth;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public boolean getDrawingEnabled() {
        return drawingEnabled;
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public void clear() {
        drawings.clear();
        currentStroke = null;
        invalidate();
    }

    private float strokeWidth(float pressure) {
        // Pressure is clamped to 0..1. With min 2 dp, max 6 dp and pressure 0.5 the width is 4 dp,
        // 12 px at density 3.
        float ratio = Math.max(0f, Math.min(1f, pressure));
        float widthInDp = minStrokeWidth + (maxStrokeWidth - minStrokeWidth) * ratio;
        return ViewUtils.dpToPx(getContext(), widthInDp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            // Declining the down event means this view gets no further events of that gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The colour is fixed at touch down, so a later setColor leaves this stroke as it
                // is.
                currentStroke = new CanvasElement(color);
                currentStroke.addPoint(event.getX(), event.getY(), strokeWidth(event.getPressure()));
                drawings.add(currentStroke);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    // Points batched since the last event come first, so fast strokes stay smooth
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        currentStroke.addPoint(event.getHistoricalX(i), event.getHistoricalY(i),
                                strokeWidth(event.getHistoricalPressure(i)));
                    }
                    currentStroke.addPoint(event.getX(), event.getY(), strokeWidth(event.getPressure()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                break;
            default:
                // Other actions, such as a second finger, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Clipped to the same rounded corners as the image below.
        if (borderRadius > 0f) {
            clipPath.reset();
            clipPath.addRoundRect(0f, 0f, getWidth(), getHeight(), borderRadius, borderRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        for (CanvasElement stroke : drawings) {
            paint.setColor(stroke.getColor());
            int count = stroke.getPointCount();
            if (count == 1) {
                // A tap leaves a dot as wide as the stroke
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(stroke.getX(0), stroke.getY(0), stroke.getStrokeWidth(0) / 2f, paint);
                // Restored because the paint is shared by every stroke.
                paint.setStyle(Paint.Style.STROKE);
            }
            for (int i = 1; i < count; i++) {
                // Each segment takes the mean of its end widths: 9 px and 12 px give 10.5 px.
                paint.setStrokeWidth((stroke.getStrokeWidth(i - 1) + stroke.getStrokeWidth(i)) / 2f);
                canvas.drawLine(stroke.getX(i - 1), stroke.getY(i - 1), stroke.getX(i), stroke.getY(i), paint);
            }
        }
        canvas.restore();
    }
}
