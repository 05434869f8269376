/*
 * Keeps one saved report on disk between app runs. A report object and a video file live in an
 * app-private "crash" directory, and a shared-preferences flag records whether the video should be
 * sent. setCrashReport writes through ReportStorage, and hasCrashReport and loadCrashReport read
 * it back. Loading deletes the file, so a stored report is handed out once. Each method catches
 * its own exceptions and logs them, returning false or null instead of throwing.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.io.File;

public class CrashReportStore {
    private final Context context;

    private final ReportStorage reportStorage;

    public CrashReportStore(
            Context context,
            ReportStorage reportStorage) {
        this.context = context;
        this.reportStorage = reportStorage;
    }

    /**
     * A failed write is only logged, so callers cannot tell it from success; hasCrashReport is how
     * to check.
     */
    public void setCrashReport(ShakeReport shakeReport) {
        try {
            File crashDir = getCrashDir();
            reportStorage.saveReport(shakeReport, crashDir);
        } catch (Exception ignored) {
            Logger.debug("Failed to set crash report.");
        }
    }

    public void setSendVideo(boolean sendVideo) {
        SharedPreferencesUtils.putBoolean(context, "sendVideo", sendVideo);
    }

    /**
     * Returns false both when no report file exists and when checking for it fails.
     */
    public boolean hasCrashReport() {
        boolean hasCrash = false;
        try {
            File crashFile = getCrashFile();
            hasCrash = crashFile.exists();
        } catch (Exception e) {
            Logger.debugWithStack("Failed to check crash presence.", e);
        }
        return hasCrash;
    }

    public void deleteCrashFile() {
        try {
            File crashFile = getCrashFile();
            if (crashFile.exists()) {
                crashFile.delete();
            }
        } catch (Exception ex) {
            Logger.debugWithStack("Failed to delete crash file", ex);
        }
    }

    public File getRecordingFile() {
        File recordingFile = null;
        try {
            File crashDir = getCrashDir();
            recordingFile = new File(crashDir, "video.mp4");
        } catch (Exception ex) {
            Logger.debugWithStack("Failed to get recording file.", ex);
        }
        return recordingFile;
    }

    public File getCrashDir() {
        File crashDir = null;
        try {
            // Context.getDir creates the directory when absent; mkdirs then changes nothing when
            // it already exists.
            crashDir = context.getDir("crash", Context.MODE_PRIVATE);
            crashDir.mkdirs();
        } catch (Exception ex) {
            Logger.debugWithStack("Failed to get crash dir.", ex);
        }
        return crashDir;
    }

    public File getCrashFile() {
        File crashFile = null;
        try {
            File crashDir = getCrashDir();
            crashFile = new File(crashDir, "report.object");
        } catch (Exception ex) {
            Logger.debugWithStack("Failed to get crash file.", ex);
        }
        return crashFile;
    }

    /**
     * The file is deleted only after loadReport returns, so a read that throws leaves the file in
     * place and this returns null.
     */
    public ShakeReport loadCrashReport() {
        ShakeReport crashReport = null;
        try {
            File crashFile = getCrashFile();
            crashReport = reportStorage.loadReport(crashFile);
            deleteCrashFile();
        } catch (Exception ignored) {
            Logger.debug("Failed to set crash report.");
        }
        return crashReport;
    }

    public boolean isSendVideo() {
        return SharedPreferencesUtils.getBoolean(context, "sendVideo");
    }
}
