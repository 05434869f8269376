/*
 * Builds file locations for crash report archives in the app's private files directory and creates
 * the crashes subfolder when it is missing.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;

public abstract class CrashReportFiles {
    public static File getCrashDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "crashes");
        // The result is ignored: mkdir returns false when the folder already exists, and the File
        // is returned either way.
        directory.mkdir();
        return directory;
    }

    public static File getCrashFile(Context context, String reportId) {
        return new File(getCrashDirectory(context), buildArchiveName(reportId));
    }

    private static String buildArchiveName(String reportId) {
        // The name joins the platform, the report id, the first three characters of the SDK token,
        // the current time and the SDK label. substring throws when the token has fewer than three
        // characters.
        return ("Android" + "-") + reportId + "-" + ShakeSdkState.getSdkToken().substring(0, 3) + "-" + DateUtils.formatCurrentTime() + "-SDK-" + "17.0.1" + ".zip";
    }
}
