package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Feature switches read live from ShakeSdkState on every call; nothing is cached, so results
 * follow the current state.
 */
public class ConfigFeatureFlags implements FeatureFlagProvider {

    public ConfigFeatureFlags() {
    }

    @Override
    public boolean isBlackBoxEnabled() {
        return ShakeSdkState.getGlobalReportConfiguration().isEnableBlackBox();
    }

    @Override
    public boolean isAutoVideoRecordingEnabled() {
        return ShakeSdkState.getGlobalReportConfiguration().isAutoVideoRecording();
    }

    // Whether console logs are being collected
    @Override
    public boolean isConsoleLogsEnabled2() {
        return ShakeSdkState.getGlobalReportConfiguration().isConsoleLogsEnabled();
    }

    /**
     * True only when both the video flag and getConfigLoaded hold.
     */
    @Override
    public boolean shouldShowFloatingButton() {
        return ShakeSdkState.getVideoEnabled() && isShakeEnabled();
    }

    @Override
    public boolean isShakeEnabled() {
        return ShakeSdkState.getConfigLoaded();
    }

    /**
     * Returns getScreenshotEnabled; the result depends on that state flag, not on a network
     * setting.
     */
    @Override
    public boolean isNetworkTrackingEnabled() {
        return ShakeSdkState.getScreenshotEnabled();
    }

    // Whether device shake is enabled
    @Override
    public boolean isShakeOnDeviceEventEnabled() {
        // Each invocation check here requires getConfigLoaded first, so invocation stays off until
        // config has loaded, whatever the report configuration says.
        return ShakeSdkState.getConfigLoaded() && ShakeSdkState.getGlobalReportConfiguration().isInvokeShakeOnShakeDeviceEvent();
    }

    // Whether Shake Chat is enabled
    @Override
    public boolean isLoggingEnabled() {
        return ShakeSdkState.getChatEnabled();
    }

    /**
     * True when any one of the feedback, screenshot or logs flags is set.
     */
    @Override
    public boolean isRecordingActive() {
        return ShakeSdkState.getFeedbackEnabled() || ShakeSdkState.getScreenshotEnabled() || ShakeSdkState.getLogsEnabled();
    }

    @Override
    public boolean isFloatingButtonEnabled() {
        return ShakeSdkState.getConfigLoaded() && ShakeSdkState.getGlobalReportConfiguration().isShowFloatingReportButton();
    }

    @Override
    public boolean isActivityHistoryEnabled() {
        return ShakeSdkState.getGlobalReportConfiguration().isEnableActivityHistory();
    }

    @Override
    public boolean isAccessibilityEnabled() {
        return ShakeSdkState.getLogsEnabled();
    }

    @Override
    public boolean isShakeOnRightEdgePanEnabled() {
        return ShakeSdkState.getConfigLoaded() && ShakeSdkState.getGlobalReportConfiguration().isInvokeShakeOnRightEdgePan();
    }

    @Override
    public boolean isSensitiveDataRedactionEnabled2() {
        return ShakeSdkState.getGlobalReportConfiguration().isSensitiveDataRedactionEnabled();
    }

    @Override
    public boolean isRecordingEnabled() {
        return ShakeSdkState.getShakeEnabled();
    }

    @Override
    public boolean isScreenshotIncluded2() {
        return ShakeSdkState.getGlobalReportConfiguration().isScreenshotIncluded();
    }

    @Override
    public boolean isSessionActive() {
        return ShakeSdkState.getEmailEnabled();
    }

    /**
     * Allowed only once config has loaded and while neither the shake nor the feedback flag is
     * set.
     */
    @Override
    public boolean canInvokeShake() {
        return ShakeSdkState.getConfigLoaded() && !ShakeSdkState.getShakeEnabled() && !ShakeSdkState.getFeedbackEnabled();
    }

    @Override
    public boolean isShakeOnScreenshotEnabled() {
        return ShakeSdkState.getConfigLoaded() && ShakeSdkState.getGlobalReportConfiguration().isInvokeShakeOnScreenshot();
    }

    @Override
    public ShakeScreen getDefaultScreen2() {
        return ShakeSdkState.getGlobalReportConfiguration().getDefaultScreen();
    }

}
