/*
 * Asks ScreenRecordingManager to restart screen recording when the app's UI comes back. start()
 * must be called first, to register these lifecycle callbacks and the background listener. On the
 * first drawn, valid activity resume, it asks for permission once. On a background transition it
 * records whether the recording service was running. On a later resume where recording is enabled
 * but the service is stopped, it asks again using the permission call that fits the auto-recording
 * and in-app-recording flags.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.syvinor.shake.internal.helpers.BackgroundObserver;

public final class ScreenRecordingLifecycleObserver
        extends BaseLifecycleCallbacks implements BackgroundListener {

    private final Application application;
    private final ScreenRecordingManager screenRecordingManager;
    private final FeatureFlagProvider featureFlagProvider;
    private final BackgroundObserver backgroundObserver;
    /**
     * Starts true so that the first qualifying resume makes the initial permission request.
     */
    private boolean resumeOnForeground;
    /**
     * Snapshot taken on background, consumed by at most one later resume.
     */
    private boolean isRecordingActive;

    public ScreenRecordingLifecycleObserver(
            Application application,
            ScreenRecordingManager screenRecordingManager,
            FeatureFlagProvider featureFlagProvider,
            BackgroundObserver backgroundObserver) {
        this.application = application;
        this.screenRecordingManager = screenRecordingManager;
        this.featureFlagProvider = featureFlagProvider;
        this.backgroundObserver = backgroundObserver;
        resumeOnForeground = true;
    }

    public void start() {
        application.registerActivityLifecycleCallbacks(this);
        backgroundObserver.addListener(this);
        backgroundObserver.start();
    }

    @Override
    public void onForeground() {}

    @Override
    public void onBackground() {
        // Clearing the callback means the manager no longer reports to its previous listener while
        // the app is in the background.
        isRecordingActive = screenRecordingManager.isServiceRunning();
        screenRecordingManager.setCallback(null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        if (!ActivityUtils.isValidActivity(activity)) {
            return;
        }

        if (!featureFlagProvider.isScreenRecordingEnabled()) {
            return;
        }

        // A running service needs no restart, so the draw observer is not attached.
        if (screenRecordingManager.isServiceRunning()) {
            return;
        }

        View targetView = activity.findViewById(android.R.id.content);
        if (targetView == null) {
            return;
        }

        FirstDrawObserver.create(targetView, new FirstDrawObserver.FirstDrawListener() {
            @Override
            public void onDrawStarted() {
                // The first request returns early, so the restart checks below wait until a later
                // resume.
                if (resumeOnForeground) {
                    screenRecordingManager.requestPermissionOnStart();
                    resumeOnForeground = false;
                    return;
                }

                // Auto and in-app recording both off: ask on start. With in-app recording on,
                // neither branch runs, and isRecordingActive stays set.
                if (isRecordingActive
                        && !featureFlagProvider.isAutoRecordingEnabled()
                        && !featureFlagProvider.isInAppRecordingEnabled()
                ) {
                    screenRecordingManager.requestPermissionOnStart();
                    isRecordingActive = false;
                }

                // This cannot follow the branch above in the same call, because that branch resets
                // isRecordingActive to false.
                if (isRecordingActive
                        && featureFlagProvider.isAutoRecordingEnabled()
                        && !featureFlagProvider.isInAppRecordingEnabled()
                ) {
                    screenRecordingManager.requestPermissionIfEnabled();
                    isRecordingActive = false;
                }
            }

            @Override
            public void onDrawCompleted() {
            }
        });
    }
}
