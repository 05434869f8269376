/*
 * Every member is a query with no parameters and there are no setters here, so callers can only
 * read flags. Most members return a boolean, but getDefaultScreen and getCurrentScreen return a
 * ShakeScreen instead. Where each answer comes from, and whether it changes while the SDK runs, is
 * left to the implementation.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

/**
 * Feature switches read by the recorders, the invocation paths and the crash reporter.
 */
public interface FeatureFlagProvider {
    boolean isBlackBoxEnabled();

    boolean isAutoVideoRecordingEnabled();

    boolean isConsoleLogEnabled();

    boolean isCrashDialogEnabled();

    boolean isShakeEnabled();

    boolean isScreenshotEnabled();

    boolean isInvokeByShakeEnabled();

    boolean isInitialized();

    boolean isReportInProgress();

    boolean isFloatingReportButtonEnabled();

    boolean isActivityHistoryEnabled();

    boolean isRecordingInProgress();

    boolean isEdgePanEnabled();

    boolean isRedactionEnabled();

    boolean isAppArchived();

    boolean isScreenshotIncluded();

    boolean isCrashReportingEnabled();

    boolean isSdkEnabled();

    boolean isScreenshotInvocationEnabled();

    ShakeScreen getDefaultScreen();

    boolean isScreenRecordingEnabled();

    ShakeScreen getCurrentScreen();

    boolean isEnabled();

    boolean isEventTrackingEnabled();

    boolean isAutoRecordingEnabled();

    boolean isVideoEnabled();

    boolean isChatEnabled();

    boolean isFeedbackEnabled();

    boolean isSilentReportEnabled();

    /**
     * Declared separately from isSilentReportEnabled, so nothing in this interface forces the two
     * answers to be opposites.
     */
    boolean isSilentReportDisabled();

    boolean isFirstDrawEnabled();

    boolean isPromptEnabled();

    boolean isRecordingEnabled();

    boolean isInAppRecordingEnabled();

    boolean isReportFlagEnabled();

    boolean isShootWatchEnabled();
}
