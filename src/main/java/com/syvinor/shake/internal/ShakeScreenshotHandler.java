package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

import kotlin.jvm.internal.Intrinsics;

/**
 * The ShakeScreenshotHandler class is responsible for handling screenshot events and
 * performing actions based on the screen provided by the feature flags.
 *
 */
public final class ShakeScreenshotHandler {

    private final FeatureFlagProvider featureFlags;
    private final ShakeInvocationManager reportOpener;

    /**
     * Constructs a new ShakeScreenshotHandler.
     *
     * @param featureFlags Used to provide all active feature flags.
     * @param shakeReportOpener Used to perform actions on the report screen.
     */
    public ShakeScreenshotHandler(
            FeatureFlagProvider featureFlags,
            ShakeInvocationManager shakeReportOpener
    ) {
        Intrinsics.checkParameterIsNotNull(featureFlags, "featureFlagProvider");
        Intrinsics.checkParameterIsNotNull(shakeReportOpener, "shakeReportOpener");

        this.featureFlags = featureFlags;
        this.reportOpener = shakeReportOpener;
    }


    /**
     * Handles a screenshot event.
     * If the screenshot feature is enabled in the feature toggles, it performs the appropriate action based on the configured screen.
     *
     */
    public final void onScreenshotInvoked() {
        // Does nothing when screenshot invocation is disabled.
        if (featureFlags.isScreenshotInvocationEnabled()) {
            Logger.debug("Screenshot invocation");

            // HOME opens the main Shake screen and CHAT opens the bug report; any other default
            // screen, including null, prepares a report directly.
            ShakeScreen screen = featureFlags.getDefaultScreen();
            if (screen == ShakeScreen.HOME) {
                reportOpener.openShake();
            } else if (screen == ShakeScreen.CHAT) {
                reportOpener.openBugReport();
            } else {
                boolean flag = featureFlags.isReportFlagEnabled();
                // Passes the report flag from feature flags as the first argument.
                reportOpener.prepareReport(flag, true, true);
            }
        }
    }
}
