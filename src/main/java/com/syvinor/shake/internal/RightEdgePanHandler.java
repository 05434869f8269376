/*
 * Connects the right-edge swipe gesture to opening Shake screens, gated by feature flags.
 * createController must run before any session method, because each of them uses the controller. A
 * session starts only when the edge-pan flag is on and guard.isActivityAlive() returns false.
 * While a session runs, this handler receives each pan and chooses a screen from the
 * default-screen setting.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeScreen;

public class RightEdgePanHandler implements RightEdgePanListener.RightEdgePanCallback {
    private final RightEdgePanControllerFactory controllerFactory;
    private final FeatureFlagProvider state;
    private final ShakeInvocationManager navigator;
    private final ScreenProvider guard;
    private PanelController controller;

    public RightEdgePanHandler(FeatureFlagProvider state, RightEdgePanControllerFactory controllerFactory, ScreenProvider guard, ShakeInvocationManager navigator) {
        this.state = state;
        this.controllerFactory = controllerFactory;
        this.guard = guard;
        this.navigator = navigator;
    }

    private void beginSession() {
        // Both enabling and registering are skipped when isActivityAlive() returns true.
        if (!guard.isActivityAlive()) {
            controller.enable();
            controller.setListener(this);
        }
    }

    private void endSession() {
        // The listener is cleared before the controller is disabled, so no pan arrives halfway
        // through teardown.
        controller.setListener(null);
        controller.disable();
    }

    public void createController() {
        controller = controllerFactory.createController();
    }

    /**
     * Unlike resumeSession, this also ends the session when the flag is off.
     */
    public void toggleSession() {
        if (state.isEdgePanEnabled()) {
            beginSession();
        } else {
            endSession();
        }
    }

    public void resumeSession() {
        if (state.isEdgePanEnabled()) {
            beginSession();
        }
    }

    public void stopSession() {
        endSession();
    }

    @Override
    public void onRightEdgePan() {
        Logger.debug("Right edge pan");
        // HOME calls openShake and CHAT calls openBugReport; any other setting prepares a report,
        // passing the chat flag together with two true arguments.
        if (state.getDefaultScreen() == ShakeScreen.HOME) {
            navigator.openShake();
        } else if (state.getDefaultScreen() == ShakeScreen.CHAT) {
            navigator.openBugReport();
        } else {
            boolean isChatEnabled = state.isChatEnabled();
            navigator.prepareReport(isChatEnabled, true, true);
        }
    }
}
