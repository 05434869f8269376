/*
 * Static helpers for inspecting an Android view tree. getAllDescendants collects a view's subtree,
 * and the surface-, GL- and texture-view finders filter that list by type. isVisibleToUser chains
 * isShown, an on-screen test and an overlay scan over the same list. getTouchedElementInfo picks a
 * label for a view from its id, content description, text or hint.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.domain.models.TouchEvent;
import com.syvinor.shake.internal.domain.models.TouchEvent.PropertyType;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewUtils {

    /**
     * Uses densityDpi over the 160 baseline; for example, 10 dp at 480 dpi is 10 * (480 / 160) =
     * 30 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * (metrics.densityDpi / 160f);
    }

    /**
     * The child's drawing rect is shifted into the parent's coordinates; the child must be a
     * descendant of parent, or offsetDescendantRectToMyCoords throws IllegalArgumentException.
     */
    public static Rect getRectInParent(View child, ViewGroup parent) {
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        parent.offsetDescendantRectToMyCoords(child, rect);
        return rect;
    }

    private static TouchEvent.PropertyType resolvePropertyType(String propertyValue, TouchEvent.PropertyType type) {
        return StringUtils.isNullOrEmpty(propertyValue) ? TouchEvent.PropertyType.NONE : type;
    }

    /**
     * Pre-order and depth-first: a group holding A (with child A1) and then B yields [A, A1, B].
     * The starting view itself is never included, and null or a non-group view gives an empty
     * list.
     */
    public static List getAllDescendants(View view) {
        if (view == null) {
            return new ArrayList();
        }

        if (!(view instanceof ViewGroup)) {
            return new ArrayList();
        }

        ViewGroup group = (ViewGroup) view;
        List children = new ArrayList();

        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            children.add(child);
            children.addAll(getAllDescendants(child));
        }

        return children;
    }

    /**
     * GLSurfaceView subclasses SurfaceView and has its own finder, so it is excluded and the two
     * lists never overlap.
     */
    public static List getSurfaceViews(View root) {
        if (!(root instanceof ViewGroup)) {
            return new ArrayList();
        }

        List<SurfaceView> surfaceViews = new ArrayList<>();
        List<View> allViews = getAllDescendants(root);

        for (View view : allViews) {
            if (view instanceof SurfaceView && !(view instanceof GLSurfaceView)) {
                surfaceViews.add((SurfaceView) view);
            }
        }

        return surfaceViews;
    }

    public static List getGlSurfaceViews(View root) {
        if (!(root instanceof ViewGroup)) {
            return new ArrayList();
        }

        List<GLSurfaceView> glSurfaceViews = new ArrayList<>();
        List<View> allViews = getAllDescendants(root);

        for (View view : allViews) {
            if (view instanceof GLSurfaceView) {
                glSurfaceViews.add((GLSurfaceView) view);
            }
        }

        return glSurfaceViews;
    }

    public static List getTextureViews(View root) {
        if (!(root instanceof ViewGroup)) {
            return new ArrayList();
        }

        List<TextureView> textureViews = new ArrayList<>();
        List<View> allViews = getAllDescendants(root);

        for (View view : allViews) {
            if (view instanceof TextureView) {
                textureViews.add((TextureView) view);
            }
        }

        return textureViews;
    }

    /**
     * Matches by id only: any view in root's subtree, root included, with the same id gives true.
     * A target with no id always gives false, because findViewById returns null for NO_ID.
     */
    public static boolean containsView(View root, View targetView) {
        int targetViewId = targetView.getId();
        return root.findViewById(targetViewId) != null;
    }

    /**
     * Only the on-screen visible parts of each view are compared, and an empty container rectangle
     * contains nothing.
     */
    public static boolean containsRect(View containerView, View childView) {
        Rect containerRect = new Rect();
        Rect childRect = new Rect();

        containerView.getGlobalVisibleRect(containerRect);
        childView.getGlobalVisibleRect(childRect);

        return containerRect.contains(childRect);
    }

    /**
     * Each source is tried only while the value is still empty: resource entry name (on the
     * "Android" platform only), content description, TextView text, then EditText hint. For
     * example, a button with no id and the text "Send" gives (TEXT, "Send"), and a view with no
     * label at all gives (NONE, "").
     */
    public static Pair<TouchEvent.PropertyType, String> getTouchedElementInfo(View view) {
        String value = "";
        PropertyType type = PropertyType.NONE;

        ShakeInfo shakeInfo = ShakeSdkState.getShakeInfo();

        if (shakeInfo != null && "Android".equals(shakeInfo.getPlatform())) {
            try {
                // A view without a resource id makes getResourceEntryName throw; the exception is
                // swallowed and the empty value passes on to the next source.
                value = view.getResources().getResourceEntryName(view.getId());
                type = resolvePropertyType(value, PropertyType.ID);
            } catch (Exception e) {
            }
        }

        if (StringUtils.isNullOrEmpty(value)) {
            value = view.getContentDescription() != null
                ? view.getContentDescription().toString()
                : "";
            type = resolvePropertyType(value, PropertyType.CONTENT_DESCRIPTION);
        }

        if (StringUtils.isNullOrEmpty(value) && view instanceof TextView) {
            TextView textView = (TextView) view;
            value = textView.getText().toString();
            type = resolvePropertyType(value, PropertyType.TEXT);

            if (StringUtils.isNullOrEmpty(value) && view instanceof EditText) {
                value = textView.getHint() != null ? textView.getHint().toString() : "";
                type = resolvePropertyType(value, PropertyType.HINT);
            }
        }

        return new Pair(type, value);
    }

    public static int getScreenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Uses the system display size. A view with no visible area has an empty rect, and intersect
     * then returns false.
     */
    public static boolean isOnScreen(View view) {
        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);

        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Rect screenRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

        return viewRect.intersect(screenRect);
    }

    /**
     * A node counts as an overlay when it comes later in the pre-order list, holds no view with
     * the target's id, fully covers the target's visible rect, has alpha exactly 1 and has a
     * background. Ancestors always precede the view in the list, so the order test rules them out.
     */
    public static boolean isCoveredByOverlay(View view) {
        List<View> viewHierarchy = ViewUtils.getAllDescendants(view.getRootView());

        for (View overlay : viewHierarchy) {
            int overlayOrder = viewHierarchy.indexOf(overlay);
            int viewOrder = viewHierarchy.indexOf(view);
            boolean overlaysNotSelf = !ViewUtils.containsView(overlay, view);
            boolean overlayContainsView = ViewUtils.containsRect(overlay, view);

            if (
                    overlaysNotSelf &&
                            overlayContainsView &&
                            overlayOrder > viewOrder &&
                            overlay.getAlpha() == 1.0f &&
                            overlay.getBackground() != null
            ) {
                return true;
            }
        }

        return false;
    }

    /**
     * The cheaper checks run first, so a null, hidden or off-screen view returns false before the
     * overlay scan walks the whole hierarchy.
     */
    public static boolean isVisibleToUser(View view) {
        return view != null &&
                view.isShown() &&
                ViewUtils.isOnScreen(view) &&
                !ViewUtils.isCoveredByOverlay(view);
    }
}
