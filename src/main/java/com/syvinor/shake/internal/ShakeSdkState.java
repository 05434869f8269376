/*
 * Process-wide SDK settings are kept in static fields behind static getters and setters. One
 * shared listener reacts to configuration changes by reaching services through ServiceLocator.
 * Most setters only store their value. setUserFeedbackEnabled also fires the global change
 * handler, and setUnreadListener at once pushes the current unread count to the new listener.
 * Because everything is static, every caller in the process shares the same values.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.chat.UnreadChatMessagesListener;

/**
 * Abstract and holding only static members, so no instance is created directly from it.
 */
public abstract class ShakeSdkState {

    // The fields that Kotlin callers in this package read and write by name are package-private.
    static Application application;

    /**
     * Also returned by getApiKey, so setSdkToken changes both getters.
     */
    private static String sdkToken;
    private static String appId;

    static String userName;

    /**
     * Starts true, unlike the other flags, so user feedback is enabled until it is set.
     */
    private static boolean userFeedbackEnabled = true;
    /**
     * This and the other boolean flags without an initializer start false until set.
     */
    static boolean appRegistered;
    static boolean recordingMode;
    static boolean screenshotMode;
    private static boolean sdkStarted;
    static boolean invocationInProgress;
    private static boolean crashDescriptionEnabled;
    static boolean appArchived;
    private static boolean crashReportingEnabled;
    private static boolean introMessageEnabled;

    /**
     * Replaced by setUnreadListener, which also sends it the current count.
     */
    private static UnreadChatMessagesListener unreadListener;

    /**
     * Null until setShakeInfo is called.
     */
    private static ShakeInfo shakeInfo;

    // Global configuration change listener
    static final ShakeGlobalReportConfiguration globalReportConfiguration =
            new ShakeGlobalReportConfiguration() {
                @Override
                public void onShakeThresholdConfigurationChanged(int threshold) {
                    // The new threshold reaches the shake services only if the locator returns
                    // them; otherwise the change is dropped.
                    ShakeServices pathResolver = ServiceLocator.getShakeServices();

                    if (pathResolver != null) {
                        pathResolver.setShakingThreshold(threshold);
                    }
                }

                @Override
                public void onGlobalConfigurationChanged() {
                    ShakeServices pathResolver = ServiceLocator.getShakeServices();

                    if (pathResolver != null) {
                        // Shake services are stopped before black box sampling is updated, and
                        // each step is skipped when its service is null.
                        pathResolver.stop();
                    }

                    BlackBoxRecorder apiRetryPolicy = ServiceLocator.getBlackBoxRecorder();

                    if (apiRetryPolicy != null) {
                        apiRetryPolicy.updateSampling();
                    }
                }

                @Override
                public void onScreenRecordingConfigurationChanged() {
                    ScreenRecordingManager reportFormStore = ServiceLocator.getScreenRecordingManager();

                    if (reportFormStore != null) {
                        // When auto video recording is off the manager's callback is cleared, and
                        // when it is on the manager requests permission on start.
                        if (!isAutoVideoRecording()) {
                            reportFormStore.setCallback(null);
                        } else {
                            reportFormStore.requestPermissionOnStart();
                        }
                    }
                }
            };

    public static String getSdkToken() {
        return sdkToken;
    }

    /**
     * The API key given to start is the SDK token.
     */
    public static String getApiKey() {
        return sdkToken;
    }

    public static void setSdkToken(String sdkToken) {
        ShakeSdkState.sdkToken = sdkToken;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        ShakeSdkState.appId = appId;
    }

    /**
     * Sets the flag read by getUserFeedbackEnabled. Every call fires the global change handler, even
     * when the value is the same as before.
     */
    public static void setUserFeedbackEnabled(boolean userFeedbackEnabled) {
        ShakeSdkState.userFeedbackEnabled = userFeedbackEnabled;
        globalReportConfiguration.onGlobalConfigurationChanged();
    }

    public static boolean getAppRegistered() {
        return appRegistered;
    }

    public static void setAppRegistered(boolean appRegistered) {
        ShakeSdkState.appRegistered = appRegistered;
    }

    public static boolean getRecordingMode() {
        return recordingMode;
    }

    public static void setRecordingMode(boolean recordingMode) {
        ShakeSdkState.recordingMode = recordingMode;
    }

    public static boolean getScreenshotMode() {
        return screenshotMode;
    }

    public static void setScreenshotMode(boolean screenshotMode) {
        ShakeSdkState.screenshotMode = screenshotMode;
    }

    public static boolean getSdkStarted() {
        return sdkStarted;
    }

    public static void setSdkStarted(boolean sdkStarted) {
        ShakeSdkState.sdkStarted = sdkStarted;
    }

    public static boolean getInvocationInProgress() {
        return invocationInProgress;
    }

    public static void setInvocationInProgress(boolean invocationInProgress) {
        ShakeSdkState.invocationInProgress = invocationInProgress;
    }


    public static boolean getCrashReportingEnabled() {
        return crashReportingEnabled;
    }

    public static void setCrashReportingEnabled(boolean crashReportingEnabled) {
        ShakeSdkState.crashReportingEnabled = crashReportingEnabled;
    }

    public static boolean getCrashDescriptionEnabled() {
        return crashDescriptionEnabled;
    }

    public static void setCrashDescriptionEnabled(boolean crashDescriptionEnabled) {
        ShakeSdkState.crashDescriptionEnabled = crashDescriptionEnabled;
    }

    public static boolean getIntroMessageEnabled() {
        return introMessageEnabled;
    }

    public static void setIntroMessageEnabled(boolean introMessageEnabled) {
        ShakeSdkState.introMessageEnabled = introMessageEnabled;
    }

    public static boolean getAppArchived() {
        return appArchived;
    }

    public static void setAppArchived(boolean appArchived) {
        ShakeSdkState.appArchived = appArchived;
    }

    public static boolean getUserFeedbackEnabled() {
        return userFeedbackEnabled;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        ShakeSdkState.userName = userName;
    }

    public static ShakeInfo getShakeInfo() {
        return shakeInfo;
    }

    public static void setShakeInfo(ShakeInfo shakeInfo) {
        ShakeSdkState.shakeInfo = shakeInfo;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        ShakeSdkState.application = application;
    }

    public static UnreadChatMessagesListener getUnreadListener() {
        return unreadListener;
    }

    public static void setUnreadListener(UnreadChatMessagesListener unreadListener) {
        // The listener is stored before notifying it, so getUnreadListener already returns it
        // during the callback.
        ShakeSdkState.unreadListener = unreadListener;
        notifyUnreadCount(unreadListener);
    }

    public static ShakeGlobalReportConfiguration getGlobalReportConfiguration() {
        return globalReportConfiguration;
    }

    private static void notifyUnreadCount(UnreadChatMessagesListener unreadListener) {
        ShakeAppStateObserver recorder = ServiceLocator.getShakeAppStateObserver();

        // Reports nothing when either the app state observer or the listener is null, so passing a
        // null listener clears it without a callback.
        if (recorder != null && unreadListener != null) {
            unreadListener.onUnreadMessagesCountChanged(recorder.getUnreadMessagesCount());
        }
    }
}
