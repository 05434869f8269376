/*
 * Copies a report's screenshot, video and attached files into a given directory and points the
 * report's paths at the copies. It then writes the report with Java object serialization to
 * report.object in that directory, and loadReport reads such a file back. Read and write failures
 * are logged, not thrown, so loading returns null and saving still returns the file path even when
 * nothing was written.
 */
package com.syvinor.shake.internal;

import android.text.TextUtils;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.report.ShakeFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportStorage {

    public ReportStorage() {
        super();
    }

    private ShakeReport readReport(File file) {
        ShakeReport report = null;
        try {
            // The streams are closed on the way out, a failed read included.
            try (FileInputStream fileStream = new FileInputStream(file);
                 ObjectInputStream objectStream = new ObjectInputStream(fileStream)) {
                report = (ShakeReport) objectStream.readObject();
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to deserialize report", e);
        }
        return report;
    }

    private void writeReport(File file, ShakeReport report) {
        try {
            try (FileOutputStream fileStream = new FileOutputStream(file);
                 ObjectOutputStream objectStream = new ObjectOutputStream(fileStream)) {
                objectStream.writeObject(report);
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to serialize report", e);
        }
    }

    public File saveReport(ShakeReport report, File directory) {
        // The report is changed in place; after this its screenshot and video paths point into the
        // directory.
        if (!TextUtils.isEmpty(report.getLocalScreenshot())) {
            File source = new File(report.getLocalScreenshot());
            File target = new File(directory, "screenshot.jpeg");
            FileUtils.copyFile(source, target, false);
            report.setLocalScreenshot(target.getAbsolutePath());
        }

        if (!TextUtils.isEmpty(report.getLocalVideo())) {
            File source = new File(report.getLocalVideo());
            File target = new File(directory, "video.mp4");
            FileUtils.copyFile(source, target, false);
            report.setLocalVideo(target.getAbsolutePath());
        }

        List<ShakeFile> localFiles = report.getLocalFiles();
        // Files that no longer exist are dropped, so the saved report lists only copies inside
        // the directory.
        List remainingFiles = new ArrayList(localFiles);

        // Each file is copied under its ShakeFile name, a dot and the extension FileUtils gives
        // for the source.
        for (int i = 0; i < localFiles.size(); ++i) {
            ShakeFile shakeFile = localFiles.get(i);
            File source = shakeFile.getFile();
            String extension = FileUtils.getExtension(source);
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(shakeFile.getName());
            nameBuilder.append(".");
            nameBuilder.append(extension);
            File target = new File(directory, nameBuilder.toString());
            // Missing files are removed from the copy of the list, not from the list being
            // indexed, so the loop index stays valid.
            if (shakeFile.exists()) {
                FileUtils.copyFile(source, target, false);
                shakeFile.setFile(target);
            } else {
                remainingFiles.remove(shakeFile);
            }
        }
        report.setLocalFiles(remainingFiles);

        File reportFile = new File(directory, "report.object");
        // Written after every path is rewritten, so the saved object refers to the copies.
        this.writeReport(reportFile, report);
        return reportFile;
    }

    public ShakeReport loadReport(File file) {
        return this.readReport(file);
    }
}
