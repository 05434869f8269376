/*
 * Builds the button, detector, screenshot-watch and right-edge-pan controllers and forwards each
 * lifecycle call to them. The constructor creates each controller and runs its first setup step.
 * After that, start, stop, pauseMonitoring and resumeMonitoring each call one matching method on
 * every controller. The screenshot watch exists only below API 33, so each method that uses it
 * checks for null first.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.os.Build;

import com.syvinor.shake.ShakeGlobalReportConfiguration;

import java.lang.ref.WeakReference;

public class ShakeServices {

    private final RightEdgePanControllerFactory activityTracker;
    private final OverlayPresenter shakeDetector;
    private final RightEdgePanHandler rightEdgePanHandler;
    private final BubbleController bubbleController = new BubbleController();
    private final ShakeButtonController shakeButtonController;
    private final ShootWatchController shootWatchController;

    public ShakeServices(
            Context context,
            CurrentActivityHolder screenProvider,
            FeatureFlagProvider settings,
            ScreenRecordingManager screenRecordingManager,
            ShakeInvocationManager shakeInvocationManager,
            ShakeGlobalReportConfiguration globalReportConfig,
            ShakeScreenshotHandler shakeScreenshotHandler
    ) {
        shakeButtonController = new ShakeButtonController(settings, bubbleController, screenProvider, shakeInvocationManager, screenRecordingManager);
        shakeButtonController.refresh();

        SensorProvider sensorProvider = new SensorProvider(context);
        // The shaking threshold from the global configuration is applied right after start;
        // setShakingThreshold later passes a new value along the same path.
        shakeDetector = new OverlayPresenter(settings, sensorProvider.createSensorAccess(), screenProvider, shakeInvocationManager, new ShakeDetectorFactory());
        shakeDetector.start();
        shakeDetector.onProgress(globalReportConfig.getShakingThreshold());

        // The screenshot watch is only set up below Android 13 (API 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Null here means every later call must check shootWatchController before use.
            shootWatchController = null;
        } else {
            shootWatchController = new ShootWatchController(new ScreenshotDetector(context), settings, screenProvider, shakeScreenshotHandler);
            shootWatchController.createWatch();
        }

        // The field named activityTracker holds the pan controller factory, which the edge-pan
        // handler uses and which setCurrentActivity updates.
        activityTracker = new RightEdgePanControllerFactory(context);

        rightEdgePanHandler = new RightEdgePanHandler(settings, activityTracker, screenProvider, shakeInvocationManager);
        rightEdgePanHandler.createController();
    }

    public void stop() {
        shakeButtonController.updateVisibility();
        shakeDetector.onPageShown();
        if (shootWatchController != null) {
            shootWatchController.refresh();
        }
        rightEdgePanHandler.toggleSession();
    }

    public void setShakingThreshold(int total) {
        shakeDetector.onProgress(total);
    }

    /**
     * The same weak activity reference goes to the bubble controller, which the button controller
     * also holds, and to the pan controller factory.
     */
    public void setCurrentActivity(WeakReference activity) {
        bubbleController.setActivityRef(activity);
        activityTracker.setActivityRef(activity);
    }

    public void start() {
        shakeButtonController.attachIfEnabled();
        shakeDetector.onPageHidden();
        if (shootWatchController != null) {
            shootWatchController.startWatch();
        }
        rightEdgePanHandler.resumeSession();
    }

    /**
     * pauseMonitoring and resumeMonitoring differ only in the button: this one attaches it if
     * enabled, while both stop the detector, the watch and the pan session.
     */
    public void pauseMonitoring() {
        shakeButtonController.attachIfEnabled();
        shakeDetector.stop();
        if (shootWatchController != null) {
            shootWatchController.stopWatch();
        }
        rightEdgePanHandler.stopSession();
    }

    public void resumeMonitoring() {
        shakeButtonController.hide();
        shakeDetector.stop();
        if (shootWatchController != null) {
            shootWatchController.stopWatch();
        }
        rightEdgePanHandler.stopSession();
    }

}
