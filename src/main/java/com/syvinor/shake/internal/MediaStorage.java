/*
 * Resolves six private app directories for captured media through Context.getDir once, at
 * construction: screenshots, videos, attachments, drawings, in-app recordings and auto recordings.
 * It hands out those directories and builds fresh file paths inside them. The path builders only
 * compute names and do not create files.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStorage {

    private final Context context;

    private final File autoRecordingDir;
    private final File screenshotsDir;
    private final File videosDir;
    private final File attachmentsDir;
    private final File drawingsDir;
    private final File inappRecordingDir;

    public MediaStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        // Context.getDir creates the directory when it does not exist, and MODE_PRIVATE keeps it
        // to this app, so each field names an existing directory after construction.
        File dir = context.getDir("screenshots", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(dir, "context.getDir(SCREENSHO…ME, Context.MODE_PRIVATE)");
        screenshotsDir = dir;
        File videosDirectory = context.getDir("videos", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(videosDirectory, "context.getDir(RECORDING…ME, Context.MODE_PRIVATE)");
        videosDir = videosDirectory;
        File attachmentsDirectory = context.getDir("attachments", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(attachmentsDirectory, "context.getDir(ATTACHMEN…RY, Context.MODE_PRIVATE)");
        attachmentsDir = attachmentsDirectory;
        File drawingsDirectory = context.getDir("drawings", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(drawingsDirectory, "context.getDir(DRAWINGS_…RY, Context.MODE_PRIVATE)");
        drawingsDir = drawingsDirectory;

        File inappRecordingDirectory = context.getDir("inapp_recording", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(inappRecordingDirectory, "context.getDir(INAPP_REC…IR, Context.MODE_PRIVATE)");
        inappRecordingDir = inappRecordingDirectory;

        File autoRecordingDirectory = context.getDir("auto_recording", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(autoRecordingDirectory, "context.getDir(AUTO_RECO…IR, Context.MODE_PRIVATE)");
        autoRecordingDir = autoRecordingDirectory;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only four directories are passed to FileUtils.deleteFile; the inapp_recording and
     * auto_recording directories are not touched by this call.
     */
    public final void clearDirectories() {
        FileUtils.deleteFile(screenshotsDir, true);
        FileUtils.deleteFile(videosDir, true);
        FileUtils.deleteFile(attachmentsDir, true);
        FileUtils.deleteFile(drawingsDir, true);
    }

    public final File getAttachmentsDir() {
        return attachmentsDir;
    }

    public final File getAutoRecordingDir() {
        return autoRecordingDir;
    }

    public final File getDrawingsDir() {
        return drawingsDir;
    }

    public final File getInappRecordingDir() {
        return inappRecordingDir;
    }

    public final String getScreenshotPath() {
        // Looks the directory up through getDir again rather than using the cached field, so it
        // exists again even if it was deleted since construction.
        File dir = context.getDir("screenshots", Context.MODE_PRIVATE);
        // The name embeds FileUtils.currentTimeMillis(): a value of 12345 gives
        // screenshot12345.jpeg, and two calls that get the same value return the same path.
        String fileName = "screenshot" + FileUtils.currentTimeMillis() + ".jpeg";
        File file = new File(dir, fileName);
        String path = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(path, "File(directory, fileName).absolutePath");
        return path;
    }

    public final String getVideoPath() {
        // Same scheme as getScreenshotPath: a value of 12345 yields video12345.mp4 in the videos
        // directory.
        File dir = context.getDir("videos", Context.MODE_PRIVATE);
        String fileName = "video" + FileUtils.currentTimeMillis() + ".mp4";
        File file = new File(dir, fileName);
        String path = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(path, "File(directory, fileName).absolutePath");
        return path;
    }
}
