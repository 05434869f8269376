package com.syvinor.shake.internal.view;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One mark made in the screenshot editor: an ink stroke (its points, each with its own stroke
 * width, in one colour) or a blur area (the rectangle spanned by its first and last point). It is
 * kept on the Attachment, so the marks can be edited again; points are in the view's pixels.
 */
public final class CanvasElement implements Serializable {

    /**
     * Fixed so marks already stored still deserialize after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private final int color;
    // Each entry is {x, y, strokeWidth}
    private final ArrayList<float[]> points = new ArrayList<>();

    public CanvasElement(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void addPoint(float x, float y, float strokeWidth) {
        points.add(new float[]{x, y, strokeWidth});
    }

    /**
     * Moves the last point, adding it when there is only the first one. Blur areas use this, so
     * the rectangle follows the finger.
     */
    public void setLastPoint(float x, float y) {
        // With no points it adds the first, with one it adds the second; a blur area never holds
        // more than two points.
        if (points.size() < 2) {
            addPoint(x, y, 0f);
        } else {
            points.set(points.size() - 1, new float[]{x, y, 0f});
        }
    }

    public int getPointCount() {
        return points.size();
    }

    public float getX(int index) {
        // An index outside the points throws IndexOutOfBoundsException.
        return points.get(index)[0];
    }

    public float getY(int index) {
        return points.get(index)[1];
    }

    public float getStrokeWidth(int index) {
        return points.get(index)[2];
    }

    /**
     * The smallest rectangle holding every point, sorted so left <= right and top <= bottom.
     */
    public RectF getBounds() {
        // An element with no points returns the rectangle (0, 0, 0, 0).
        RectF bounds = new RectF();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                bounds.set(getX(i), getY(i), getX(i), getY(i));
            } else {
                // Grows the rectangle to hold the point: (10, 50) then (4, 20) gives left 4, top
                // 20, right 10, bottom 50.
                bounds.union(getX(i), getY(i));
            }
        }
        return bounds;
    }
}
