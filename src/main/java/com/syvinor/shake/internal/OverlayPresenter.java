/*
 * Links shake detection to opening the SDK's screens. start creates the detector through the
 * factory, with this presenter as its listener. onPageShown, onPageHidden and stop then turn
 * listening on or off according to the invoke-by-shake flag, and onShake picks a screen from the
 * default-screen flag. start must run before any method that touches overlayController, since that
 * field is null until then.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

public class OverlayPresenter implements ShakeDetector.ShakeListener {

    private ShakeDetector overlayController;
    private final FeatureFlagProvider flags;
    private final SensorService chatRouter;
    private final ScreenProvider visibility;
    private final ShakeInvocationManager homeRouter;
    private final ShakeDetectorFactory controllerFactory;

    public OverlayPresenter(FeatureFlagProvider flags, SensorService chatRouter, ScreenProvider visibility, ShakeInvocationManager homeRouter, ShakeDetectorFactory controllerFactory) {
        this.flags = flags;
        this.chatRouter = chatRouter;
        this.visibility = visibility;
        this.homeRouter = homeRouter;
        this.controllerFactory = controllerFactory;
    }

    /**
     * Starts listening only when isActivityAlive is false; otherwise it returns without calling
     * the detector.
     */
    private void showIfNotHidden() {
        if (this.visibility.isActivityAlive()) {
            return;
        }
        this.overlayController.startListening(this.chatRouter);
    }

    private void hideOverlay() {
        this.overlayController.stopListening();
    }

    @Override // com.syvinor.shake.internal.ShakeDetector.ShakeListener
    public void onShake() {
        // HOME opens openShake and CHAT opens openBugReport. Any other default screen calls
        // prepareReport with the screenshot flag followed by two true arguments.
        if (this.flags.isInvokeByShakeEnabled()) {
            if (this.flags.getDefaultScreen() == ShakeScreen.HOME) {
                this.homeRouter.openShake();
            } else if (this.flags.getDefaultScreen() == ShakeScreen.CHAT) {
                this.homeRouter.openBugReport();
            } else {
                this.homeRouter.prepareReport(this.flags.isScreenshotIncluded(), true, true);
            }
        }
    }

    /**
     * The value goes to the detector's sensitivity unchanged.
     */
    public void onProgress(double value) {
        this.overlayController.setSensitivity(value);
    }

    public void start() {
        this.overlayController = this.controllerFactory.create(this);
    }

    public void onPageShown() {
        if (this.flags.isInvokeByShakeEnabled()) {
            showIfNotHidden();
        } else {
            hideOverlay();
        }
    }

    /**
     * Unlike onPageShown, this never stops listening when the flag is off; it only acts when the
     * flag is on.
     */
    public void onPageHidden() {
        if (this.flags.isInvokeByShakeEnabled()) {
            showIfNotHidden();
        }
    }

    public void stop() {
        hideOverlay();
    }
}
