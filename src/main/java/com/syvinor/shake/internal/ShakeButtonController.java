/*
 * Shows, updates and removes a single floating report button according to feature flags, and
 * reacts to the button's events as its listener. The button is created lazily through
 * buttonFactory and kept in the button field across attach calls. removeButton drops it, so the
 * next attach creates a fresh one. Taps are routed to shakeSheet: the recording control either
 * starts recording or files a recording report, and the report control picks a screen based on
 * screenshot mode and the current screen.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

public class ShakeButtonController implements ReportBubble.BubbleListener {
    private final FeatureFlagProvider featureFlags;
    private final BubbleController buttonFactory;
    private final ScreenProvider screenProvider;
    private final ShakeInvocationManager shakeSheet;
    private final ScreenRecordingManager session;

    private FloatingReportButton button;

    public ShakeButtonController(FeatureFlagProvider featureFlags,
                                 BubbleController buttonFactory,
                                 ScreenProvider screenProvider,
                                 ShakeInvocationManager shakeSheet,
                                 ScreenRecordingManager session) {
        this.featureFlags = featureFlags;
        this.buttonFactory = buttonFactory;
        this.screenProvider = screenProvider;
        this.shakeSheet = shakeSheet;
        this.session = session;
    }

    private void attachButton(boolean showFeedback, boolean showRecording, boolean showScreenshot) {
        // No attach happens while screenProvider reports an activity alive; the button and its
        // listener are left as they are.
        if (screenProvider.isActivityAlive()) {
            return;
        }

        try {
            FloatingReportButton button = obtainButton();
            // An already attached button is only updated, not re-attached, and listens to this
            // controller again.
            if (button.isAttached()) {
                button.setupButtons(showFeedback, showRecording, showScreenshot);
                button.setListener(this);
                return;
            }

            // If attach reports failure, the cached button stays unattached with no listener, and
            // the next attachButton call tries attach again on the same instance.
            boolean isAttached = button.attach(showFeedback, showRecording, showScreenshot);
            if (!isAttached) {
                return;
            }

            button.setListener(this);
        } catch (IllegalStateException e) {
            // Attach failures surface as IllegalStateException and are only logged, so the
            // controller stays usable.
            Logger.debugWithStack("Failed attaching shake button", e);
        }
    }

    private void removeButton() {
        if (button != null) {
            button.detach();
            // Clearing the reference makes obtainButton build a new button next time instead of
            // reusing a detached one.
            button = null;
        }
    }

    private FloatingReportButton obtainButton() {
        if (button == null) {
            button = buttonFactory.createFloatingButton();
        }
        return button;
    }

    @Override
    public void onRecordingToggle() {
        // With no recording running, a tap turns recording mode on, asks for recording permission
        // and re-attaches the button; only with recording running does it open a report.
        if (!session.isServiceRunning()) {
            ShakeSdkState.setRecordingMode(true);
            session.requestPermissionIfEnabled();
            attachIfEnabled();
            return;
        }

        shakeSheet.prepareReport(false, true, false);
    }

    @Override
    public void onPositionChanged(float posX, float posY) {
        button.savePosition(posX, posY);
    }

    @Override
    public void onReportClicked() {
        Logger.debug("Bubble pressed");

        // Order matters: screenshot mode wins over the current screen, and only when the screen is
        // neither HOME nor CHAT is a report prepared, with a screenshot only if shake is enabled.
        if (ShakeSdkState.getScreenshotMode()) {
            shakeSheet.prepareReport(true, false, false);
            return;
        }

        if (featureFlags.getCurrentScreen() == ShakeScreen.HOME) {
            shakeSheet.openShake();
            return;
        }

        if (featureFlags.getCurrentScreen() == ShakeScreen.CHAT) {
            shakeSheet.openBugReport();
            return;
        }

        boolean attachScreenshot = featureFlags.isShakeEnabled();
        shakeSheet.prepareReport(attachScreenshot, true, true);
    }

    public void refresh() {
        if (button != null) {
            // The listener is dropped before re-attaching, which sets it again; refresh does nothing
            // if no button was ever created.
            button.setListener(null);
            attachButton(featureFlags.isFloatingReportButtonEnabled(), featureFlags.isRecordingEnabled(), featureFlags.isScreenshotEnabled());
        }
    }

    public void updateVisibility() {
        // Unlike attachIfEnabled, this also removes the button when all three flags are off.
        boolean reportEnabled = featureFlags.isFloatingReportButtonEnabled();
        boolean recordingEnabled = featureFlags.isRecordingEnabled();
        boolean screenshotEnabled = featureFlags.isScreenshotEnabled();
        boolean shouldHideButton = !reportEnabled && !recordingEnabled && !screenshotEnabled;
        if (shouldHideButton) {
            removeButton();
        } else {
            attachButton(reportEnabled, recordingEnabled, screenshotEnabled);
        }
    }

    public void attachIfEnabled() {
        boolean reportEnabled = featureFlags.isFloatingReportButtonEnabled();
        boolean recordingEnabled = featureFlags.isRecordingEnabled();
        boolean screenshotEnabled = featureFlags.isScreenshotEnabled();
        boolean shouldAttachButton = reportEnabled || recordingEnabled || screenshotEnabled;
        // Never removes the button; with all flags off it leaves any existing button untouched.
        if (shouldAttachButton) {
            attachButton(reportEnabled, recordingEnabled, screenshotEnabled);
        }
    }

    public void hide() {
        removeButton();
    }
}
