/*
 * Writes a plain-text device summary and a copy of the app log into two temporary files in the
 * cache directory, then zips both into an archive in the crash directory. createReportArchive runs
 * the steps in a fixed order: it resolves the archive name, writes info.txt, copies logs.txt and
 * zips them. A failure in either write step is logged or swallowed and does not stop the zip step.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.Permission;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Class responsible for creating an archive file containing device logs and report information.
 * <p>
 * Creates a file archive for the specified report id, including device logs and metadata
 * as an information file.
 */
public class DeviceInfoReportWriter {

    private final Context context;
    private final DeviceInfo deviceInfo;

    public DeviceInfoReportWriter(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Writes one "label: value" line per DeviceInfo field, with memory and disk figures suffixed
     * by MB, then one "name state" line per permission. An empty permission list leaves the
     * "Permissions:" header with nothing under it.
     */
    private StringBuilder buildInfoText() {

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("DEVICE INFO").append("\n");

        infoBuilder.append("Application ID: ").append(deviceInfo.getPackageName()).append("\n");
        infoBuilder.append("Device: ").append(deviceInfo.getDevice()).append("\n");
        infoBuilder.append("Locale: ").append(deviceInfo.getLocale()).append("\n");
        infoBuilder.append("Network type: ").append(deviceInfo.getNetworkType()).append("\n");
        infoBuilder.append("Os Version: ").append(deviceInfo.getOSVersion()).append("\n");
        infoBuilder.append("Screen Width: ").append(deviceInfo.getScreenWidth()).append("\n");
        infoBuilder.append("Screen Height: ").append(deviceInfo.getScreenHeight()).append("\n");
        infoBuilder.append("Available Memory: ").append(deviceInfo.getAvailableMemory()).append("MB").append("\n");
        infoBuilder.append("Used Memory: ").append(deviceInfo.getUsedMemory()).append("MB").append("\n");
        infoBuilder.append("Available Disk Space: ").append(deviceInfo.getAvailableDiskSpace()).append("MB").append("\n");
        infoBuilder.append("Used Disk Space: ").append(deviceInfo.getUsedDiskSpace()).append("MB").append("\n");
        infoBuilder.append("Used App Memory: ").append(deviceInfo.getAppUsedMemory()).append("MB").append("\n");

        infoBuilder.append("Permissions: ").append("\n");
        for (Permission permission : deviceInfo.getPermissions()) {
            infoBuilder.append(permission.getName()).append(" ").append(permission.getState()).append("\n");
        }

        return infoBuilder;
    }

    /**
     * Any exception is swallowed, so a failed write leaves infoFile missing or partial and the
     * archive is still built from it.
     */
    private void writeInfoFile(File infoFile) {
        try {
            FileOutputStream streamWriter = new FileOutputStream(infoFile);
            OutputStreamWriter w = new OutputStreamWriter(streamWriter);
            w.append(buildInfoText());

            // Closing the writer flushes its buffered characters into the underlying stream.
            // Without this, the file could end up short or empty.
            w.close();

            streamWriter.flush();
            streamWriter.close();
        } catch (Exception ex) {
        }
    }

    /**
     * The copy keeps the source log (clearSource false). copyFile logs a failure and returns
     * false, and that result is ignored here.
     */
    private void writeLogsFile(File logsFile) {
        File existingLogFile = LogFileProvider.getLogFile(this.context);
        FileUtils.copyFile(existingLogFile, logsFile, false);
    }

    /**
     * Returns the archive File, or null when zipping throws an IOException. The temporary files
     * use fixed names in the cache directory, so each call overwrites the ones from the previous
     * call.
     */
    public File createReportArchive(String reportId) {
        // Get report archive file
        File archiveFile = CrashReportFiles.getCrashFile(context, reportId);

        // Create temporary files
        File logsFile = new File(context.getCacheDir(), "logs.txt");
        File infoFile = new File(context.getCacheDir(), "info.txt");

        // Write device info to temporary file
        writeInfoFile(infoFile);

        // Write logs to temporary file
        writeLogsFile(logsFile);

        // Only IOException is caught; any other exception from the zip step reaches the caller.
        try {
            // Zip files
            FileZipper.zipFiles(
                    new String[]{infoFile.getAbsolutePath(), logsFile.getAbsolutePath()},
                    archiveFile.getAbsolutePath());

            return archiveFile;
        } catch (IOException exception) {
            Logger.debug("Could not not zip files");
            return null;
        }
    }

}
