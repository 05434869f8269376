package com.syvinor.shake.internal;

import android.content.Context;
import android.os.Build;

import com.syvinor.shake.ShakeGlobalReportConfiguration;

import java.lang.ref.WeakReference;

/**
 * Owns the invocation helpers and drives them together through start, stop and the monitoring
 * calls.
 */
public class ShakeServices {

    private final RightEdgePanControllerFactory activityTracker;
    private final OverlayPresenter shakeDetector;
    private final RightEdgePanHandler reportingService;
    private final BubbleController lifecycleState = new BubbleController();
    private final ShakeButtonController sensorMonitor;
    private final ShootWatchController sensorManagerWrapper;

    public ShakeServices(
            Context context,
            CurrentActivityHolder screenProvider,
            FeatureFlagProvider settings,
            ScreenRecordingManager screenRecordingManager,
            ShakeInvocationManager shakeInvocationManager,
            ShakeGlobalReportConfiguration globalReportConfig,
            ShakeScreenshotHandler shakeScreenshotHandler
    ) {
        sensorMonitor = new ShakeButtonController(settings, lifecycleState, screenProvider, shakeInvocationManager, screenRecordingManager);
        // Applies current settings right after creation, before the other helpers exist.
        sensorMonitor.refresh();

        SensorProvider sensorProvider = new SensorProvider(context);
        shakeDetector = new OverlayPresenter(settings, sensorProvider.createSensorAccess(), screenProvider, shakeInvocationManager, new ShakeDetectorFactory());
        shakeDetector.start();
        // The initial threshold comes from the global report configuration; setShakingThreshold
        // overrides it later.
        shakeDetector.onProgress(globalReportConfig.getShakingThreshold());

        // The screenshot watch is only set up below Android 13 (API 33)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Null here means every later call must check sensorManagerWrapper before use.
            sensorManagerWrapper = null;
        } else {
            sensorManagerWrapper = new ShootWatchController(new ScreenshotDetector(context), settings, screenProvider, shakeScreenshotHandler);
            sensorManagerWrapper.createWatch();
        }

        // Must exist before RightEdgePanHandler, which takes it in its constructor.
        activityTracker = new RightEdgePanControllerFactory(context);

        reportingService = new RightEdgePanHandler(settings, activityTracker, screenProvider, shakeInvocationManager);
        reportingService.createController();
    }

    public void stop() {
        sensorMonitor.updateVisibility();
        shakeDetector.onPageShown();
        if (sensorManagerWrapper != null) {
            sensorManagerWrapper.refresh();
        }
        reportingService.toggleSession();
    }

    public void setShakingThreshold(int total) {
        shakeDetector.onProgress(total);
    }

    /**
     * Both holders receive the same reference, so the activity is not kept alive by these
     * services.
     */
    public void setCurrentActivity(WeakReference activity) {
        lifecycleState.setActivityRef(activity);
        activityTracker.setActivityRef(activity);
    }

    public void start() {
        sensorMonitor.attachIfEnabled();
        shakeDetector.onPageHidden();
        if (sensorManagerWrapper != null) {
            sensorManagerWrapper.startWatch();
        }
        reportingService.resumeSession();
    }

    /**
     * pauseMonitoring and resumeMonitoring both stop the detector, screenshot watch and session;
     * they differ only in the button call.
     */
    public void pauseMonitoring() {
        sensorMonitor.attachIfEnabled();
        shakeDetector.stop();
        if (sensorManagerWrapper != null) {
            sensorManagerWrapper.stopWatch();
        }
        reportingService.stopSession();
    }

    public void resumeMonitoring() {
        sensorMonitor.hide();
        shakeDetector.stop();
        if (sensorManagerWrapper != null) {
            sensorManagerWrapper.stopWatch();
        }
        reportingService.stopSession();
    }

}
