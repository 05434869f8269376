package com.syvinor.shake.internal.helpers;

import android.app.Activity;
import android.app.Application;

import com.syvinor.shake.internal.BackgroundListener;
import com.syvinor.shake.internal.BaseLifecycleCallbacks;
import com.syvinor.shake.internal.ShakeSdkState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of the app: the first start means the app came to the foreground,
 * the last stop that it went to the background.
 */
public final class BackgroundObserver extends BaseLifecycleCallbacks {
    /**
     * The list is copy-on-write, so a listener added during notification does not disturb the
     * loop, which walks the list as it was when the loop began.
     */
    private final List<BackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Registers on the application the SDK was started with. Activities already started before
     * this call are not counted.
     */
    public void start() {
        Application application = ShakeSdkState.getApplication();
        // Without an application nothing is registered, and no listener is ever called.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void observe() {
        start();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        startedActivities++;
        // Only the step from 0 to 1 notifies, so a second activity starting does not report the
        // foreground again.
        if (startedActivities == 1) {
            for (BackgroundListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        // A stop of an activity started before registration would push the count below zero, so it
        // is ignored.
        if (startedActivities == 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            for (BackgroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }
}
