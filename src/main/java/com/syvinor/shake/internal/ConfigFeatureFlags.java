package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Feature switches read live from ShakeSdkState on every call; nothing is cached, so results
 * follow the current state.
 */
public class ConfigFeatureFlags implements FeatureFlagProvider, BlackBoxConfig {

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
    public boolean isConsoleLogEnabled() {
        return ShakeSdkState.getGlobalReportConfiguration().isConsoleLogsEnabled();
    }

    /**
     * True only when both the crash description flag and user feedback are enabled.
     */
    @Override
    public boolean isCrashDialogEnabled() {
        return ShakeSdkState.getCrashDescriptionEnabled() && isShakeEnabled();
    }

    @Override
    public boolean isShakeEnabled() {
        return ShakeSdkState.getUserFeedbackEnabled();
    }

    /**
     * Returns the screenshot mode state flag.
     */
    @Override
    public boolean isScreenshotEnabled() {
        return ShakeSdkState.getScreenshotMode();
    }

    // Whether device shake is enabled
    @Override
    public boolean isInvokeByShakeEnabled() {
        // Each invocation check here requires user feedback to be enabled first, so invocation stays
        // off while it is disabled, whatever the report configuration says.
        return ShakeSdkState.getUserFeedbackEnabled() && ShakeSdkState.getGlobalReportConfiguration().isInvokeShakeOnShakeDeviceEvent();
    }

    // Whether Shake has been started
    @Override
    public boolean isInitialized() {
        return ShakeSdkState.getSdkStarted();
    }

    /**
     * True when an invocation is in progress or screenshot or recording mode is on.
     */
    @Override
    public boolean isReportInProgress() {
        return ShakeSdkState.getInvocationInProgress() || ShakeSdkState.getScreenshotMode() || ShakeSdkState.getRecordingMode();
    }

    @Override
    public boolean isFloatingReportButtonEnabled() {
        return ShakeSdkState.getUserFeedbackEnabled() && ShakeSdkState.getGlobalReportConfiguration().isShowFloatingReportButton();
    }

    @Override
    public boolean isActivityHistoryEnabled() {
        return ShakeSdkState.getGlobalReportConfiguration().isEnableActivityHistory();
    }

    @Override
    public boolean isRecordingInProgress() {
        return ShakeSdkState.getRecordingMode();
    }

    @Override
    public boolean isEdgePanEnabled() {
        return ShakeSdkState.getUserFeedbackEnabled() && ShakeSdkState.getGlobalReportConfiguration().isInvokeShakeOnRightEdgePan();
    }

    @Override
    public boolean isRedactionEnabled() {
        return ShakeSdkState.getGlobalReportConfiguration().isSensitiveDataRedactionEnabled();
    }

    @Override
    public boolean isAppArchived() {
        return ShakeSdkState.getAppArchived();
    }

    @Override
    public boolean isScreenshotIncluded() {
        return ShakeSdkState.getGlobalReportConfiguration().isScreenshotIncluded();
    }

    @Override
    public boolean isCrashReportingEnabled() {
        return ShakeSdkState.getCrashReportingEnabled();
    }

    /**
     * Allowed only with user feedback enabled, the app not archived and the invocation flag not
     * set.
     */
    @Override
    public boolean isSdkEnabled() {
        return ShakeSdkState.getUserFeedbackEnabled() && !ShakeSdkState.getAppArchived() && !ShakeSdkState.getInvocationInProgress();
    }

    @Override
    public boolean isScreenshotInvocationEnabled() {
        return ShakeSdkState.getUserFeedbackEnabled() && ShakeSdkState.getGlobalReportConfiguration().isInvokeShakeOnScreenshot();
    }

    @Override
    public ShakeScreen getDefaultScreen() {
        return ShakeSdkState.getGlobalReportConfiguration().getDefaultScreen();
    }

    /**
     * Screen recording, the intro prompt and the first-draw checks run only while feedback is
     * enabled and the app is not archived.
     */
    @Override
    public boolean isScreenRecordingEnabled() {
        return isShakeEnabled() && !isAppArchived();
    }

    // The names below are further names callers use for the switches above.

    @Override
    public ShakeScreen getCurrentScreen() {
        return getDefaultScreen();
    }

    @Override
    public boolean isEnabled() {
        return isActivityHistoryEnabled();
    }

    @Override
    public boolean isEventTrackingEnabled() {
        return isActivityHistoryEnabled();
    }

    @Override
    public boolean isNetworkLoggingEnabled() {
        return isActivityHistoryEnabled();
    }

    @Override
    public boolean isRequestRedactionEnabled() {
        return isRedactionEnabled();
    }

    @Override
    public boolean isAutoRecordingEnabled() {
        return isAutoVideoRecordingEnabled();
    }

    @Override
    public boolean isVideoEnabled() {
        return isAutoVideoRecordingEnabled();
    }

    @Override
    public boolean isChatEnabled() {
        return isInitialized();
    }

    @Override
    public boolean isFeedbackEnabled() {
        return isShakeEnabled();
    }

    @Override
    public boolean isSilentReportEnabled() {
        return isShakeEnabled();
    }

    @Override
    public boolean isSilentReportDisabled() {
        return isAppArchived();
    }

    @Override
    public boolean isFirstDrawEnabled() {
        return isShakeEnabled() && !isAppArchived();
    }

    @Override
    public boolean isPromptEnabled() {
        return isShakeEnabled() && !isAppArchived();
    }

    @Override
    public boolean isRecordingEnabled() {
        return isRecordingInProgress();
    }

    @Override
    public boolean isInAppRecordingEnabled() {
        return isRecordingInProgress();
    }

    @Override
    public boolean isReportFlagEnabled() {
        return isScreenshotIncluded();
    }

    @Override
    public boolean isShootWatchEnabled() {
        return isScreenshotInvocationEnabled();
    }

}
