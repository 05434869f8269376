/*
 * Records the screen in a foreground service. onStartCommand starts the notification, reads the
 * consent result and target files from the intent, prepares a MediaRecorder and mirrors the screen
 * into its surface through a virtual display. In auto mode a main-thread timer keeps closing the
 * current file, opening the next and pruning older files. onDestroy releases recorder, display and
 * projection in that order and reports the finished path, merging the chunks first in auto mode.
 */
package com.syvinor.shake.internal.shake.recording;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.syvinor.shake.R;
import com.syvinor.shake.internal.FileNameComparator;
import com.syvinor.shake.internal.Logger;
import com.syvinor.shake.internal.MovieRecorder;
import com.syvinor.shake.internal.RecordingFiles;
import com.syvinor.shake.internal.ScreenRecordingManager;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.VideoSizeCalculator;

import java.io.File;

/**
 * Foreground service that records the screen through the media projection the user consented to
 * (EXTRA_RESULT_CODE, EXTRA_DATA) into the given RecordingFiles (EXTRA_DIRECTORY). Stopping it
 * hands the video path to ScreenRecordingManager.notifyRecordingFinished.
 */
public final class ScreenRecordingService extends Service {

    /**
     * Channel for the recording notification; it is created on API 26 and above before
     * startForeground uses it.
     */
    private static final String CHANNEL_ID = "shake_sdk_screen_recording";
    private static final int NOTIFICATION_ID = 7341;
    /**
     * At 4,000,000 bits per second a 5-second chunk is about 4,000,000 × 5 / 8 = 2,500,000 bytes
     * before container overhead.
     */
    private static final int VIDEO_BIT_RATE = 4_000_000;
    private static final int VIDEO_FRAME_RATE = 30;

    /**
     * The auto recording starts a new file every CHUNK_MILLIS and keeps the last KEPT_CHUNKS files,
     * so a crash leaves at least 15 finished seconds for MovieRecorder to merge.
     */
    private static final long CHUNK_MILLIS = 5_000;
    private static final int KEPT_CHUNKS = 4;

    /**
     * Main-looper handler: the chunk timer and the projection's onStop run on the main thread,
     * like the service lifecycle calls, so these fields are touched from one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecordingFiles directory;
    private boolean autoRecording;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;
    private String videoPath;
    /**
     * Read by createRecorder, so they must be set before it is called.
     */
    private int width;
    private int height;

    private final Runnable nextChunk = new Runnable() {
        @Override
        public void run() {
            startNextChunk();
        }
    };

    private final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // The user or the system ended the projection.
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start command while a recorder exists is ignored, so one service instance runs
        // one recording at a time.
        if (intent == null || mediaRecorder != null) {
            return START_NOT_STICKY;
        }
        // The foreground start must come before the projection is taken (API 29 and above).
        startInForeground();

        int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", Activity.RESULT_CANCELED);
        Intent data = intent.getParcelableExtra("EXTRA_DATA");
        directory = (RecordingFiles) intent.getSerializableExtra("EXTRA_DIRECTORY");
        autoRecording = intent.getBooleanExtra("EXTRA_AUTO_RECORDING", false);
        // stopSelf undoes the foreground start made above; onDestroy still runs and reports a
        // finish.
        if (data == null || directory == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        videoPath = directory.getVideoPath();
        try {
            VideoSizeCalculator sizeCalculator = new VideoSizeCalculator(this);
            width = sizeCalculator.getWidth();
            height = sizeCalculator.getHeight();

            // The recorder is prepared before the display exists, because createVirtualDisplay
            // needs its input surface.
            mediaRecorder = createRecorder(videoPath);

            MediaProjectionManager projectionManager =
                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            // Registered with the main handler so onStop, and the stopSelf in it, run on the main
            // thread.
            mediaProjection.registerCallback(projectionCallback, handler);
            virtualDisplay = mediaProjection.createVirtualDisplay("ShakeScreenRecording", width, height,
                    getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();

            if (autoRecording) {
                handler.postDelayed(nextChunk, CHUNK_MILLIS);
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to start screen recording.", e);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removed first so no chunk switch can run against the objects released below.
        handler.removeCallbacks(nextChunk);
        stopRecorder(mediaRecorder);
        mediaRecorder = null;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            // Unregistered before stop so the stop does not call back into stopSelf on a service
            // already being destroyed.
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
        super.onDestroy();

        if (autoRecording && directory != null) {
            // The chunks are merged into one video off the main thread.
            final RecordingFiles chunks = directory;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    String mergedPath = chunks.getVideoPath();
                    new MovieRecorder(chunks).finalizeRecording(mergedPath);
                    // The finish report waits for the merge and is made from the pool thread, not
                    // the main thread.
                    notifyRecordingFinished(mergedPath);
                }
            });
        } else {
            notifyRecordingFinished(videoPath);
        }
    }

    private static void notifyRecordingFinished(String path) {
        ScreenRecordingManager recordingManager = ServiceLocator.getScreenRecordingManager();
        // With no manager registered the finish goes unreported.
        if (recordingManager != null) {
            recordingManager.notifyRecordingFinished(path);
        }
    }

    private MediaRecorder createRecorder(String path) throws Exception {
        // API 31 and above use the constructor that takes a Context.
        MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this) : new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder and its settings, output
        // file, then prepare; setVideoSize reads the width and height fields.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(VIDEO_FRAME_RATE);
        recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
        recorder.setOutputFile(path);
        recorder.prepare();
        return recorder;
    }

    /**
     * Finishes the current chunk, so it is a complete file, and records on into a new one.
     */
    private void startNextChunk() {
        // Returns when the start failed or teardown has begun; the timer is not posted again then,
        // so the chain ends.
        if (mediaRecorder == null || virtualDisplay == null) {
            return;
        }
        stopRecorder(mediaRecorder);
        mediaRecorder = null;
        try {
            videoPath = directory.getVideoPath();
            mediaRecorder = createRecorder(videoPath);
            // The existing display is pointed at the new recorder's surface instead of being
            // recreated, so the projection stays alive across chunks.
            virtualDisplay.setSurface(mediaRecorder.getSurface());
            mediaRecorder.start();
        } catch (Exception e) {
            Logger.debugWithStack("Failed to continue screen recording.", e);
        }
        // Pruning and rescheduling run even after a failed switch; if createRecorder threw,
        // mediaRecorder is null and the next run returns at the guard.
        deleteOldChunks();
        handler.postDelayed(nextChunk, CHUNK_MILLIS);
    }

    private void deleteOldChunks() {
        File[] files = directory.listFilesSorted(new FileNameComparator());
        if (files == null) {
            return;
        }
        // Keeps the last KEPT_CHUNKS files in comparator order: with 6 files, indices 0 and 1 are
        // deleted and 2 to 5 kept; with 4 or fewer nothing is deleted.
        for (int i = 0; i < files.length - KEPT_CHUNKS; i++) {
            files[i].delete();
        }
    }

    private static void stopRecorder(MediaRecorder recorder) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Thrown when nothing was recorded yet.
            Logger.debugWithStack("Failed to stop screen recording.", e);
        }
        recorder.release();
    }

    private void startInForeground() {
        // Notification channels exist only on API 26 and above; IMPORTANCE_LOW shows the
        // notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.shake_sdk_record), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.shake_sdk_ic_add_attachment_record_screen)
                .setContentTitle(getString(R.string.shake_sdk_dialog_add_attachment_record_screen))
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the media projection type is passed, which screen capture from a
            // foreground service needs.
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }
}
