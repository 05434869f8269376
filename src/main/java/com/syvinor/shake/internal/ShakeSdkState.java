package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.ShakeGlobalReportConfiguration;
import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.chat.UnreadChatMessagesListener;

/**
 * Static holder for the SDK credentials, user name, feature switches and shared listeners. Every
 * field is process-wide, so a value set once is seen by all callers until it is overwritten.
 */
public abstract class ShakeSdkState {

    // The fields that Kotlin callers in this package read and write by name are package-private.
    static Application application;

    private static String sdkToken;
    private static String appId;

    static String userName;

    /**
     * Starts true, unlike the other flags, so code reading getConfigLoaded before any
     * configuration arrives sees it as loaded.
     */
    private static boolean configLoaded = true;
    static boolean reportEnabled;
    static boolean logsEnabled;
    static boolean screenshotEnabled;
    private static boolean chatEnabled;
    static boolean feedbackEnabled;
    private static boolean videoEnabled;
    static boolean shakeEnabled;
    private static boolean emailEnabled;
    private static boolean voiceEnabled;

    private static UnreadChatMessagesListener unreadListener;

    private static ShakeInfo shakeInfo;

    // Global configuration change listener
    static final ShakeGlobalReportConfiguration globalReportConfiguration =
            new ShakeGlobalReportConfiguration() {
                // Applies a new threshold only when a shake service is registered; otherwise the
                // call is dropped and the value is not kept here.
                @Override
                public void onShakeThresholdConfigurationChanged(int threshold) {
                    ShakeServices pathResolver = ServiceLocator.getPathResolver();

                    if (pathResolver != null) {
                        pathResolver.setShakingThreshold(threshold);
                    }
                }

                // Stops the shake service first and then refreshes recorder sampling, so sampling
                // follows the new configuration. Either step is skipped when its service is not
                // registered.
                @Override
                public void onGlobalConfigurationChanged() {
                    ShakeServices pathResolver = ServiceLocator.getPathResolver();

                    if (pathResolver != null) {
                        pathResolver.stop();
                    }

                    BlackBoxRecorder apiRetryPolicy = ServiceLocator.getApiRetryPolicy();

                    if (apiRetryPolicy != null) {
                        apiRetryPolicy.updateSampling();
                    }
                }

                // When automatic video recording is off, the recording callback is cleared; when
                // it is on, permission is requested on start. Nothing happens if no recording
                // manager is registered.
                @Override
                public void onScreenRecordingConfigurationChanged() {
                    ScreenRecordingManager reportFormStore = ServiceLocator.getReportFormStore();

                    if (reportFormStore != null) {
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
     * Sets the flag read by getConfigLoaded. Every call fires the global change handler, even
     * when the value is the same as before.
     */
    public static void setUserFeedbackEnabled(boolean configLoaded) {
        ShakeSdkState.configLoaded = configLoaded;
        globalReportConfiguration.onGlobalConfigurationChanged();
    }

    public static boolean getReportEnabled() {
        return reportEnabled;
    }

    public static void setReportEnabled(boolean reportEnabled) {
        ShakeSdkState.reportEnabled = reportEnabled;
    }

    public static boolean getLogsEnabled() {
        return logsEnabled;
    }

    public static void setLogsEnabled(boolean logsEnabled) {
        ShakeSdkState.logsEnabled = logsEnabled;
    }

    public static boolean getScreenshotEnabled() {
        return screenshotEnabled;
    }

    public static void setScreenshotEnabled(boolean screenshotEnabled) {
        ShakeSdkState.screenshotEnabled = screenshotEnabled;
    }

    public static boolean getChatEnabled() {
        return chatEnabled;
    }

    public static void setChatEnabled(boolean chatEnabled) {
        ShakeSdkState.chatEnabled = chatEnabled;
    }

    public static boolean getFeedbackEnabled() {
        return feedbackEnabled;
    }

    public static void setFeedbackEnabled(boolean feedbackEnabled) {
        ShakeSdkState.feedbackEnabled = feedbackEnabled;
    }


    public static boolean getEmailEnabled() {
        return emailEnabled;
    }

    public static void setEmailEnabled(boolean emailEnabled) {
        ShakeSdkState.emailEnabled = emailEnabled;
    }

    public static boolean getVideoEnabled() {
        return videoEnabled;
    }

    public static void setVideoEnabled(boolean videoEnabled) {
        ShakeSdkState.videoEnabled = videoEnabled;
    }

    public static boolean getVoiceEnabled() {
        return voiceEnabled;
    }

    public static void setVoiceEnabled(boolean voiceEnabled) {
        ShakeSdkState.voiceEnabled = voiceEnabled;
    }

    public static boolean getShakeEnabled() {
        return shakeEnabled;
    }

    public static void setShakeEnabled(boolean shakeEnabled) {
        ShakeSdkState.shakeEnabled = shakeEnabled;
    }

    public static boolean getConfigLoaded() {
        return configLoaded;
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

    /**
     * Pushes the current unread count to the new listener at once, so it does not wait for the
     * next change. A null listener clears the field and sends nothing.
     */
    public static void setUnreadListener(UnreadChatMessagesListener unreadListener) {
        ShakeSdkState.unreadListener = unreadListener;
        notifyUnreadCount(unreadListener);
    }

    public static ShakeGlobalReportConfiguration getGlobalReportConfiguration() {
        return globalReportConfiguration;
    }

    /**
     * Sends nothing when the listener is null or no recorder is registered, so a listener set too
     * early gets no first count.
     */
    private static void notifyUnreadCount(UnreadChatMessagesListener unreadListener) {
        ShakeAppStateObserver recorder = ServiceLocator.getVideoRecorder();

        if (recorder != null && unreadListener != null) {
            unreadListener.onUnreadMessagesCountChanged(recorder.getUnreadMessagesCount());
        }
    }
}
