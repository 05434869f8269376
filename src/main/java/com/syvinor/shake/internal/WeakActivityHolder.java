/*
 * Keeps a weak reference to an activity and returns it only while it is neither finishing nor
 * destroyed. It returns null before setActivity, after collection, or once the activity ends.
 */
package com.syvinor.shake.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class WeakActivityHolder {
    private WeakReference<Activity> activityRef = null;

    private boolean isActivityAlive(Activity activity) {
        if (activity == null) return false;
        return !(activity.isFinishing() || activity.isDestroyed());
    }

    public Activity getActivity() {
        if (activityRef == null) return null;
        Activity activity = activityRef.get();
        if (!isActivityAlive(activity)) return null;
        return activity;
    }

    public void setActivity(Activity activity) {
        // Passing null makes getActivity return null from then on.
        activityRef = new WeakReference<>(activity);
    }
}
