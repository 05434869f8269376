/*
 * Connects a ShootWatch built by the factory to the screenshot handler: this controller is passed
 * as the watch's listener and forwards each trigger to onScreenshotInvoked. createWatch must run
 * first, because startWatch and stopWatch do nothing while no watch exists. refresh starts or
 * stops the watch to match the shoot-watch feature flag.
 */
package com.syvinor.shake.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ShootWatchController implements ShootWatch.Listener {
    private final ShootWatchFactory shootWatchFactory;
    private final FeatureFlagProvider featureFlagProvider;
    private final ScreenProvider screenProvider;
    private final ShakeScreenshotHandler screenshotEventHandler;

    private ShootWatch shootWatch;

    public ShootWatchController(ShootWatchFactory shootWatchFactory, FeatureFlagProvider featureFlagProvider,
                                ScreenProvider screenProvider, ShakeScreenshotHandler screenshotEventHandler) {
        Intrinsics.checkNotNullParameter(shootWatchFactory, "shootWatchFactory");
        Intrinsics.checkNotNullParameter(featureFlagProvider, "featureFlagProvider");
        Intrinsics.checkNotNullParameter(screenProvider, "screenProvider");
        Intrinsics.checkNotNullParameter(screenshotEventHandler, "screenshotEventHandler");
        this.shootWatchFactory = shootWatchFactory;
        this.featureFlagProvider = featureFlagProvider;
        this.screenProvider = screenProvider;
        this.screenshotEventHandler = screenshotEventHandler;
    }

    public void createWatch() {
        shootWatch = shootWatchFactory.create(this);
    }

    @Override
    public void onShootTriggered() {
        screenshotEventHandler.onScreenshotInvoked();
    }

    public void refresh() {
        if (this.featureFlagProvider.isShootWatchEnabled()) {
            startWatch();
        } else {
            stopWatch();
        }
    }

    public void startWatch() {
        // The flag is checked again so that direct callers are gated too; starting also requires
        // screenProvider to report no activity alive.
        if (this.featureFlagProvider.isShootWatchEnabled() && !screenProvider.isActivityAlive() && shootWatch != null) {
            shootWatch.start();
        }
    }

    public void stopWatch() {
        // Does nothing before createWatch.
        if (shootWatch != null) {
            shootWatch.stop();
        }
    }
}
