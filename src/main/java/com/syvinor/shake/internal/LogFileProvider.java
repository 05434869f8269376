package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;

/**
 * Locates the SDK's own log file, which LogFileWriter keeps and crash archives include.
 */
public final class LogFileProvider {

    /**
     * Static helper only, never instantiated.
     */
    private LogFileProvider() {
    }

    /**
     * The file lives in the app's private files directory; it is created on the first write.
     */
    public static File getLogFile(Context context) {
        // Only builds the path; nothing is created or checked here.
        return new File(context.getFilesDir(), "shake_log.txt");
    }
}
