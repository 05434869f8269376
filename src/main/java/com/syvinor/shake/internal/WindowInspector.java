/*
 * Collects the root views of the windows held by the activity's window manager by reading private
 * fields through reflection, and pairs each view with its layout params by list position.
 * getWindowViews reads mGlobal from the window manager, then mRoots and mParams from that object,
 * then mView from each root. getFieldValue turns any reflection failure into null, so a missing
 * field yields an empty list rather than an exception. If no visible root is found, it falls back
 * to an mViews field.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

abstract class WindowInspector {

    @SuppressWarnings("SameParameterValue")
    private static Object getFieldValue(String fieldName, Object target) {
        try {
            Field field;
            // Only mWindowManager is searched through superclasses; every other name must be
            // declared on the target's exact runtime class, or null is returned.
            if (fieldName.equals("mWindowManager")) {
                field = findField(fieldName, target.getClass());
            } else {
                field = target.getClass().getDeclaredField(fieldName);
            }

            field.setAccessible(true);
            return field.get(target);
        } catch (Exception ex) {
            Logger.debugWithStack("getFieldValue failed", ex);
        }

        return null;
    }

    private static Field findField(String name, Class clazz) throws NoSuchFieldException {
        while (true) {
            // Searches declared fields from the given class upward and stops before Object;
            // reaching Object or a null superclass throws NoSuchFieldException.
            if (clazz != Object.class && clazz != null) {
                Field[] declaredFields = clazz.getDeclaredFields();

                for (Field declaredField : declaredFields) {
                    if (name.equals(declaredField.getName())) {
                        return declaredField;
                    }
                }

                clazz = clazz.getSuperclass();
            } else {
                throw (new NoSuchFieldException("Field: $name is not found in class: $clazz"));
            }
        }
    }

    static List getWindowViews(Activity activity) {
        List<ScreenAnchoredView> windowViews = new ArrayList<>();
        ScreenAnchoredView vCurrentView;
        LayoutParams vParams;

        Object windowManager = getFieldValue("mGlobal", activity.getWindowManager());
        Object viewsObject = getFieldValue("mRoots", windowManager);
        Object vParamListObject = getFieldValue("mParams", windowManager);

        Object[] viewsArray;
        if (viewsObject != null) {
            viewsArray = listToArray((List) viewsObject);
        } else {
            viewsArray = null;
        }

        LayoutParams[] vParamArray;
        if (vParamListObject != null) {
            vParamArray = ((List<LayoutParams>) vParamListObject)
                    .toArray(new LayoutParams[0]);
        } else {
            vParamArray = null;
        }

        if (viewsArray != null) {
            for (int i = 0; i < viewsArray.length; i++) {
                Object vRoot = getFieldValue("mView", viewsArray[i]);
                if (vRoot != null && ((View) vRoot).getVisibility() == View.VISIBLE) {
                    // Roots and params are matched by index, so a root with no params at its index
                    // gets null, e.g. the third root when mParams holds two entries.
                    if (vParamArray == null || i >= vParamArray.length) {
                        vParams = null;
                    } else {
                        vParams = vParamArray[i];
                    }

                    vCurrentView = new ScreenAnchoredView((View) vRoot, vParams);
                    windowViews.add(vCurrentView);
                }
            }
        }

        if (windowViews.isEmpty()) {
            // The fallback accepts mViews as either an ArrayList or a View array and, unlike the
            // first pass, adds every view without checking visibility.
            Object vViewsListObj = getFieldValue("mViews", windowManager);

            View[] vViewArray;
            if (vViewsListObj instanceof ArrayList) {
                vViewArray = (View[]) ((ArrayList) vViewsListObj).toArray(new View[0]);
            } else {
                vViewArray = (View[]) vViewsListObj;
            }

            if (vViewArray != null) {
                for (int i = 0; i < vViewArray.length; i++) {
                    vCurrentView = new ScreenAnchoredView(vViewArray[i], vParamArray == null || i >= vParamArray.length ? null : vParamArray[i]);
                    windowViews.add(vCurrentView);
                }
            }
        }

        return windowViews;
    }

    @SuppressWarnings("rawtypes")
    private static Object[] listToArray(List list) {
        return list.toArray();
    }

}
