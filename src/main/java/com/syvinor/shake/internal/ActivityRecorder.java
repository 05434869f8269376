/*
 * Nothing reaches the tracker until register() adds this object to the application's lifecycle
 * callbacks. Only the started event is forwarded; the other events fall to the empty bodies of the
 * base class.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

/**
 * Passes each activity start to the ActivityTracker, which records it in the activity history.
 */
public final class ActivityRecorder extends BaseLifecycleCallbacks {
    private final Application application;
    private final ActivityTracker activityTracker;

    public ActivityRecorder(Application application, ActivityTracker activityTracker) {
        this.application = application;
        this.activityTracker = activityTracker;
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The base body is empty, so this call adds nothing before the tracker sees the activity.
        super.onActivityStarted(activity);
        activityTracker.onActivityStarted(activity);
    }
}
