/*
 * Handles a crash report saved from an earlier run when an activity starts. It waits for the
 * activity's content view to draw for the first time. If the report asks for a video, it finalizes
 * the recording first. Then it either shows a bottom-sheet crash dialog or sends the report
 * directly. The dialog's button opens the report for editing with its screenshot and video, and
 * closing the dialog sends it as is. pendingVideoPath and activeDialog are shared by these steps
 * and are cleared once a loaded report is opened or sent.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.view.View;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SavedCrashHandler extends BaseLifecycleCallbacks {

    private final CrashReportStore crashProvider;
    private final MovieRecorder screenRecordingMerger;
    private final FeatureFlagProvider featureFlagProvider;
    private final InvocationPromptManager invocationLifecycleObserver;
    private final ShakeInvocationManager shakeReportOpener;
    private final ShakeReportSender shakeReportSender;
    /**
     * Set while a crash dialog is built or shown. Reset to null when a report is opened or sent.
     */
    private ButtonMessageComponent activeDialog;
    /**
     * Path of a finalized recording that exists on disk, waiting to be attached to the saved
     * report.
     */
    private String pendingVideoPath;

    public SavedCrashHandler(
            CrashReportStore crashProvider, MovieRecorder screenRecordingMerger,
            FeatureFlagProvider featureFlagProvider,
            InvocationPromptManager invocationLifecycleObserver,
            ShakeInvocationManager shakeReportOpener,
            ShakeReportSender shakeReportSender
    ) {
        this.crashProvider = crashProvider;
        this.screenRecordingMerger = screenRecordingMerger;
        this.featureFlagProvider = featureFlagProvider;
        this.invocationLifecycleObserver = invocationLifecycleObserver;
        this.shakeReportOpener = shakeReportOpener;
        this.shakeReportSender = shakeReportSender;
    }

    public boolean hasActiveDialog() {
        return activeDialog != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        if (!ActivityUtils.isValidActivity(activity)) {
            return;
        }

        // Does nothing unless the store holds a crash report, so normal starts skip the draw
        // observer.
        if (!crashProvider.hasCrashReport()) {
            return;
        }

        View targetView = activity.findViewById(android.R.id.content);
        if (targetView == null) {
            return;
        }

        FirstDrawObserver.create(targetView, new FirstDrawObserver.FirstDrawListener() {
            @Override
            public void onDrawStarted() {
                try {
                    // The null check makes sure the recording is finalized only once, even if
                    // several activities start before the report is handled.
                    if (crashProvider.isSendVideo() && pendingVideoPath == null) {
                        String videoPath = crashProvider.getRecordingFile().getAbsolutePath();
                        screenRecordingMerger.finalizeRecording(videoPath);

                        // The path is kept only if finalizing produced a file. Otherwise the
                        // report goes out without a video.
                        if (FileUtils.fileExists(videoPath)) {
                            pendingVideoPath = videoPath;
                        }
                    }

                    if (featureFlagProvider.isCrashDialogEnabled()) {
                        showCrashDialog(activity);
                    } else {
                        sendSavedReport();
                    }
                } catch (Exception ex) {
                    Logger.debug("Failed to handle saved crash.");
                }
            }

            @Override
            public void onDrawCompleted() {
            }
        });
    }

    private void showCrashDialog(Activity activity) {
        // A dialog left from an earlier start is dismissed before a new one is built, so at most
        // one is referenced.
        if (activeDialog != null) {
            activeDialog.dismissAndRelease();
        }

        int imageResId = R.drawable.shake_sdk_ic_crash_detected;
        String title = activity.getString(R.string.shake_sdk_dialog_crash_title);
        String message = activity.getString(R.string.shake_sdk_dialog_crash_message);
        String actionTitle = activity.getString(R.string.shake_sdk_dialog_crash_button);

        activeDialog = new ButtonMessageComponent(
                title, message, actionTitle,
                // OnPressed
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Called when the dialog's button is pressed.
                        openSavedReport();

                        // Resume the activity manually once the dialog is handled
                        invocationLifecycleObserver.onActivityResumed(activity);
                        return Unit.INSTANCE;
                    }
                },
                // OnClose
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Called when the dialog is closed instead, which sends the report without
                        // opening it.
                        sendSavedReport();

                        // Resume the activity manually once the dialog is handled
                        invocationLifecycleObserver.onActivityResumed(activity);
                        return Unit.INSTANCE;
                    }
                },
                imageResId, true
        );

        BaseBottomSheet bottomSheet = activeDialog.build(activity);
        // If build returns null, nothing is shown but activeDialog stays assigned.
        if (bottomSheet == null) {
            return;
        }

        bottomSheet.show();
    }

    private void openSavedReport() {
        // If no report loads, pendingVideoPath and activeDialog keep their values.
        ShakeReport report = crashProvider.loadCrashReport();

        if (report != null) {
            // The screenshot path is read before the report's media fields are overwritten; a null
            // path is passed on as an empty string.
            String screenshotPath = report.getLocalScreenshot();

            // Media paths are handed over separately, so they are cleared from the report
            report.setLocalVideo("");
            report.setLocalScreenshot("");

            shakeReportOpener.openShakeWithReport(
                    screenshotPath == null ? "" : screenshotPath,
                    pendingVideoPath != null ? pendingVideoPath : "",
                    report);

            pendingVideoPath = null;
            activeDialog = null;
        }
    }

    private void sendSavedReport() {
        ShakeReport report = crashProvider.loadCrashReport();

        if (report != null) {
            // pendingVideoPath may be null here, when no video was requested or no file was
            // produced.
            report.setLocalVideo(pendingVideoPath);

            shakeReportSender.prepareReport(report);

            pendingVideoPath = null;
            activeDialog = null;
        }
    }
}
