/*
 * Forwards activity lifecycle events from the application to an InvocationPromptManager. Nothing
 * arrives until register() adds this instance to the Application's callbacks. After that, each
 * paused or resumed activity is passed on after the base handler runs, and a destroyed activity
 * first has its dialogs dismissed.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleTracker extends BaseLifecycleCallbacks {

    private final Application application;
    private final InvocationPromptManager observer;

    public ActivityLifecycleTracker(Application application, InvocationPromptManager invocationLifecycleObserver) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(invocationLifecycleObserver, "invocationLifecycleObserver");
        this.application = application;
        this.observer = invocationLifecycleObserver;
    }

    /**
     * Must be called once the tracker is built; until then none of the overrides below are
     * invoked.
     */
    public final void register() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override // com.syvinor.shake.internal.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Dialogs are dismissed before the base handler sees the destruction, so they are closed
        // while the activity is still being torn down.
        observer.dismissDialogs(activity);
        super.onActivityDestroyed(activity);
    }


    @Override // com.syvinor.shake.internal.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityPaused(activity);
        // The manager is told only after the base class has handled the pause; onActivityResumed
        // below keeps the same order.
        observer.onActivityPaused(activity);
    }

    @Override // com.syvinor.shake.internal.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        observer.onActivityResumed(activity);
    }

}
