/*
 * Turns uncaught and caught exceptions into crash reports. install makes crashHandler the
 * process-wide default uncaught exception handler, and the constructor registers this object with
 * that handler so its crashes arrive through onCrash. Fatal crashes are built synchronously with
 * buildReport and handed to reportSender. Non-fatal ones are built on a background task once
 * scheduler reports a finished recording, then saved through reportStore. Both paths depend on
 * featureFlags, screenshot the activity held by activityProvider, and log their own failures
 * rather than rethrow them.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.crash.CrashData;
import com.syvinor.shake.report.ReportType;

public class CrashReporter implements CrashListener {
    private final Application application;
    final ScreenProvider activityProvider;
    final FeatureFlagProvider featureFlags;
    final TouchTracker recorder;
    private final ShakeReportBuilder reportBuilderFactory;
    final ScreenshotTaker screenshotTaker;
    final ReportManager reportStore;
    private final CrashHandler crashHandler;
    private final CrashCollector crashDataParser;
    private final CrashReportStore reportSender;
    private final BaseLifecycleCallbacks lifecycleCallbacks;
    final ScreenRecordingManager scheduler;

    public CrashReporter(Application application,
                         ScreenProvider activityProvider,
                         FeatureFlagProvider featureFlags,
                         TouchTracker recorder,
                         ScreenshotTaker screenshotTaker,
                         ShakeReportBuilder reportBuilderFactory,
                         ReportManager reportStore,
                         CrashHandler crashHandler,
                         CrashCollector crashDataParser,
                         CrashReportStore reportSender,
                         BaseLifecycleCallbacks lifecycleCallbacks,
                         ScreenRecordingManager scheduler) {
        this.application = application;
        this.activityProvider = activityProvider;
        this.featureFlags = featureFlags;
        this.recorder = recorder;
        this.reportBuilderFactory = reportBuilderFactory;
        this.screenshotTaker = screenshotTaker;
        this.reportStore = reportStore;
        this.crashHandler = crashHandler;
        // Done in the constructor, so the handler already holds this reporter before install makes
        // it the default handler.
        crashHandler.setCrashReporter(this);
        this.crashDataParser = crashDataParser;
        this.reportSender = reportSender;
        this.lifecycleCallbacks = lifecycleCallbacks;
        this.scheduler = scheduler;
    }

    final ShakeReport buildReport(ReportType reportType, Throwable cause, String clusterId) {
        // Both report kinds share this method: the thread data comes from the collector for the
        // given throwable, and clusterId is passed through unchanged, which is null for crashes
        // arriving via onCrash.
        CrashData crashData = crashDataParser.collect(cause);
        return reportBuilderFactory
                .setReportData(MetadataProvider.createReportData())
                .setReportType(reportType)
                .setThreads(crashData.getThreads())
                .setClusterId(clusterId)
                .build();
    }

    private void reportNonFatalAsync(final Throwable cause, final String clusterId) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is built here directly: the report is created only when scheduler
                    // invokes onRecordingFinished, so its screenshot is taken when recording ends
                    // and it carries that recording's video path.
                    scheduler.setCallback(new RecordingCallback() {
                        @Override
                        public void onRecordingFinished(String videoPath) {
                            recorder.clearTouches();
                            String screenshotPath = screenshotTaker.takeScreenshot(
                                    activityProvider.getActivityRef().get());
                            ShakeReport report = buildReport(ReportType.NON_FATAL, cause, clusterId);
                            report.setLocalScreenshot(screenshotPath);
                            report.setLocalVideo(videoPath);
                            reportStore.saveReport(report);

                            // After saving, a new recording permission request is made only if the
                            // app isn't archived, video is enabled and an activity is still
                            // referenced.
                            if (!featureFlags.isAppArchived() && featureFlags.isVideoEnabled() &&
                                    activityProvider.getActivityRef().get() != null) {
                                scheduler.requestPermissionOnStart();
                            }
                        }
                    });
                } catch (Exception e) {
                    // The catch covers only registering the callback; exceptions thrown later
                    // inside onRecordingFinished are outside it.
                    Logger.debugWithStack("Failed to save non fatal crash", e);
                }
            }
        });
    }

    public void install() {
        // The previous handler is read before ours replaces it; reversing the two steps would
        // store crashHandler as its own predecessor.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // saves default handler internally
        crashHandler.setPreviousHandler(defaultHandler);
        // set our custom crash handler
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Override
    public void onCrash(Thread t, Throwable e) {
        reportFatalCrash(e, null);
    }

    public void reportFatalCrash(Throwable e, String clusterId) {
        // A null throwable is ignored, and the whole body is guarded so a failure while reporting
        // cannot throw a second exception out of the crash path.
        if (e == null) return;
        try {
            if (featureFlags.isCrashReportingEnabled()) {
                recorder.resetTouches();
                String screenshotPath = screenshotTaker.takeScreenshot(
                        activityProvider.getActivityRef().get());
                ShakeReport report = buildReport(ReportType.FATAL, e, clusterId);
                report.setLocalScreenshot(screenshotPath);
                // Fatal reports carry an empty local video; whether a video is sent is decided
                // separately, from whether recording was running at crash time.
                report.setLocalVideo("");
                report.setStackTrace(Log.getStackTraceString(e));

                // Fatal reports go to reportSender rather than reportStore.saveReport, unlike the
                // non-fatal path.
                reportSender.setCrashReport(report);
                reportSender.setSendVideo(scheduler.isServiceRunning());
            }
        } catch (Exception e2) {
            Logger.debugWithStack("Failed to report fatal crash", e2);
        }
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void reportNonFatalCrash(Throwable e, String clusterId) {
        if (e == null) return;
        try {
            // Non-fatal reports add an archive check that fatal ones lack; the work is queued with
            // AsyncTask.execute, so this call returns before any report exists.
            if (!featureFlags.isAppArchived() && featureFlags.isCrashReportingEnabled()) {
                reportNonFatalAsync(e, clusterId);
            }
        } catch (Exception e2) {
            Logger.debugWithStack("Failed to handle non fatal crash", e2);
        }
    }
}
