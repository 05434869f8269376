/*
 * Watches for screenshots taken while one of the app's activities is in the foreground and
 * forwards each one to the screenshot handler. Once registerLifecycleCallbacks hooks it into the
 * Application, it registers a single shared screen-capture callback on each non-excluded activity
 * when that activity resumes and unregisters it on pause, so the callback is attached only while
 * the activity is resumed. onScreenCaptured passes each capture on as onScreenshotInvoked.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotCaptureObserver extends BaseLifecycleCallbacks {

    private final Application application;
    private final ShakeScreenshotHandler screenshotEventHandler;
    /**
     * A single instance serves every activity, so the unregister in onActivityPaused matches the
     * earlier register.
     */
    private final Activity.ScreenCaptureCallback screenCaptureCallback;

    public ScreenshotCaptureObserver(Application application, ShakeScreenshotHandler screenshotEventHandler) {
        super();
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(screenshotEventHandler, "screenshotEventHandler");
        this.application = application;
        this.screenshotEventHandler = screenshotEventHandler;
        this.screenCaptureCallback = new ScreenCaptureListener(this);
    }

    public final void registerLifecycleCallbacks() {
        this.application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityPaused(activity);
        if (!ActivityUtils.isExcluded(activity)) {
            activity.unregisterScreenCaptureCallback(this.screenCaptureCallback);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        if (!ActivityUtils.isExcluded(activity)) {
            // Capture events are delivered on the activity's main thread.
            Executor mainExecutor = activity.getMainExecutor();
            activity.registerScreenCaptureCallback(mainExecutor, this.screenCaptureCallback);
        }
    }

    static final void onScreenCaptured(ScreenshotCaptureObserver observer) {
        Intrinsics.checkNotNullParameter(observer, "this$0");
        observer.screenshotEventHandler.onScreenshotInvoked();
    }
}
