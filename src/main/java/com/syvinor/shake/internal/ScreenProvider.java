package com.syvinor.shake.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ScreenProvider {

    private WeakReference<Activity> activityRef;

    /**
     * Weak reference, so holding the provider does not keep a finished Activity alive.
     * Never null: with no resumed activity (before the first resume, after a pause) it refers to
     * nothing, so a crash in the background is still reported.
     */
    public final WeakReference<Activity> getActivityRef() {
        return activityRef != null ? activityRef : new WeakReference<>(null);
    }

    public final void setActivityRef(WeakReference<Activity> weakReference) {
        activityRef = weakReference;
    }

    /**
     * Returns "" when no reference is set or the Activity was collected.
     */
    public final String getActivityName() {
        Activity activity;
        String name = null;
        if (activityRef != null) {
            activity = activityRef.get();
            if (activity != null) {
                name = activity.getClass().getSimpleName();
            }
        }

        if (name == null) {
            name = "";
        }
        return name;
    }

    public final boolean isActivityAlive() {
        Activity activity;
        boolean alive;
        if (this.activityRef != null) {
            activity = (Activity)this.activityRef.get();
        } else {
            activity = null;
        }

        alive = ActivityUtils.isAlive(activity);
        return alive;
    }
}
