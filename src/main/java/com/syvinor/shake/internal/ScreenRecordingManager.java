/*
 * Requests screen-capture permission through RequestPermissionActivity and starts
 * ScreenRecordingService with the granted result. The recording goes into one of two
 * RecordingFiles stores, in-app or auto. isServiceRunning guards both the request and the start,
 * so neither happens while a recording service is running. The callback is one-shot: setCallback
 * stores it, and notifyRecordingFinished delivers a path to it once and then clears it.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syvinor.shake.internal.shake.recording.ScreenRecordingService;
import com.syvinor.shake.ui.permissions.RequestPermissionActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenRecordingManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when no caller is waiting; it is cleared after each notification.
     */
    private RecordingCallback callback;

    private final Context context;
    private final FeatureFlagProvider featureFlagProvider;
    private final RecordingFiles inAppRecordingStorage;
    private final RecordingFiles autoRecordingStorage;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ScreenRecordingManager(Context context, FeatureFlagProvider featureFlagProvider, RecordingFiles inAppRecordingStorage, RecordingFiles autoRecordingStorage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(featureFlagProvider, "featureFlagProvider");
        Intrinsics.checkNotNullParameter(inAppRecordingStorage, "inAppRecordingStorage");
        Intrinsics.checkNotNullParameter(autoRecordingStorage, "autoRecordingStorage");
        this.context = context;
        this.featureFlagProvider = featureFlagProvider;
        this.inAppRecordingStorage = inAppRecordingStorage;
        this.autoRecordingStorage = autoRecordingStorage;
    }

    /**
     * Request code 0 is used only when both the auto-recording and screen-recording flags are on.
     */
    public final void requestPermissionOnStart() {
        if (this.featureFlagProvider.isAutoVideoRecordingEnabled() && this.featureFlagProvider.isScreenRecordingEnabled()) {
            requestScreenRecordingPermission(0);
        }
    }

    /**
     * Request code 1 needs only the screen-recording flag.
     */
    public final void requestPermissionIfEnabled() {
        if (!this.featureFlagProvider.isScreenRecordingEnabled()) {
            return;
        }
        requestScreenRecordingPermission(1);
    }

    /**
     * Only clears the in-app store; the auto store is left as it is.
     */
    public final void deleteInAppRecording() {
        this.inAppRecordingStorage.clear();
    }

    /**
     * Does nothing unless permission.isFlag() is true.
     */
    public final void startInAppRecording(ScreenCaptureResult permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        if (!permission.isFlag()) {
            return;
        }
        startRecordingService(permission, this.inAppRecordingStorage);
    }

    public final void startAutoRecording(ScreenCaptureResult permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        if (!permission.isFlag()) {
            return;
        }
        startRecordingService(permission, this.autoRecordingStorage);
    }

    /**
     * When a service is running, it is stopped and the callback stays stored for a later
     * notifyRecordingFinished. When none is running, the callback is called at once with null and
     * cleared.
     */
    public final void setCallback(RecordingCallback recordingCallback) {
        this.callback = recordingCallback;
        if (isServiceRunning()) {
            Context context = this.context;
            context.stopService(new Intent(context, ScreenRecordingService.class));
            return;
        }
        notifyRecordingFinished(null);
    }

    /**
     * Works without a callback. Clearing after the call means a second notification reaches no
     * one.
     */
    public final void notifyRecordingFinished(String path) {
        RecordingCallback recordingCallback = this.callback;
        if (recordingCallback != null) {
            recordingCallback.onRecordingFinished(path);
        }
        this.callback = null;
    }

    /**
     * Returns silently if a service is already running. The intent carries the result code, the
     * capture data intent, the target store and whether that store is the auto store. Start
     * failures are logged, not thrown.
     */
    private final void startRecordingService(ScreenCaptureResult permission, RecordingFiles directory) {
        if (isServiceRunning()) {
            return;
        }
        try {
            Intent intent = new Intent(this.context, ScreenRecordingService.class);
            intent.putExtra("EXTRA_RESULT_CODE", permission.getResultCode());
            intent.putExtra("EXTRA_DATA", permission.getIntent());
            intent.putExtra("EXTRA_DIRECTORY", directory);
            // The auto recording is kept in short chunks, which MovieRecorder merges for a crash.
            intent.putExtra("EXTRA_AUTO_RECORDING", directory == this.autoRecordingStorage);
            // From Android O on, startForegroundService is used, since background apps face limits
            // on plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.context.startForegroundService(intent);
            } else {
                this.context.startService(intent);
            }
        } catch (Exception error) {
            Logger.debugWithStack("Failed to start screen recording.", error);
        }
    }

    private final void requestScreenRecordingPermission(int requestCode) {
        if (isServiceRunning()) {
            return;
        }
        try {
            Intent intent = RequestPermissionActivity.getLaunchIntent(this.context, requestCode);
            // FLAG_ACTIVITY_NEW_TASK is needed by startActivity when called from a non-activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (Exception error) {
            Logger.debugWithStack("Failed to request screen recording.", error);
        }
    }

    /**
     * Delegates to ActivityUtils, so both guards above rely on its view of running services.
     */
    public final boolean isServiceRunning() {
        return ActivityUtils.isServiceRunning(this.context, ScreenRecordingService.class);
    }
}
