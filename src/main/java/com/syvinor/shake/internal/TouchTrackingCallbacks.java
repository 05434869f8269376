/*
 * Wraps the window callback of each trackable activity on resume with a TouchTrackingCallback that
 * reports to the shared TouchTracker. register must be called once so the application delivers
 * lifecycle events to this object.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;
import android.view.Window;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class TouchTrackingCallbacks extends BaseLifecycleCallbacks {
    private final Application application;
    private final TouchTracker touchTracker;

    public TouchTrackingCallbacks(Application application, TouchTracker touchTracker) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(touchTracker, "touchTracker");
        this.application = application;
        this.touchTracker = touchTracker;
    }

    public final void register() {
        this.application.registerActivityLifecycleCallbacks(this);
    }

    @Override // com.syvinor.shake.internal.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        // Activities that ActivityUtils rejects keep their original callback.
        if (!ActivityUtils.isTrackableActivity(activity)) {
            return;
        }
        Window.Callback delegate = activity.getWindow().getCallback();
        // A window that is already wrapped is skipped, so resuming the same activity again does
        // not stack wrappers.
        if (delegate instanceof TouchTrackingCallback) {
            return;
        }
        // The existing callback is kept as the delegate. The activity is held through a
        // WeakReference, so the wrapper does not keep it from being collected.
        TouchTrackingCallback touchTrackingCallback = new TouchTrackingCallback(delegate, new WeakReference(activity), this.touchTracker);
        activity.getWindow().setCallback(touchTrackingCallback);
    }
}
