/*
 * Sends SDK log messages to two places: the log file writer held by ServiceLocator, and Android
 * logcat tagged with the Shake class's simple name. Each method first looks up the writer and
 * skips the file when it is null, then writes to logcat. The exceptions are reportError, which
 * writes to the file only, and the debug methods, which write to logcat only when isDebugEnabled
 * is true. The class keeps no state of its own.
 */
package com.syvinor.shake.internal;

import android.util.Log;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.Shake;

import kotlin.text.StringsKt;

public final class Logger {

    /**
     * Every method is static, so this instance is never needed to log.
     */
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static void error(String msg) {
        // The writer is fetched on every call, so messages logged before ServiceLocator has one go
        // to logcat only.
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            logCollector.writeLog(LogLevel.ERROR, msg);
        }
        Log.e(Shake.class.getSimpleName(), msg);
    }

    public static void warn(String msg) {
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            logCollector.writeLog(LogLevel.WARN, msg);
        }
        Log.w(Shake.class.getSimpleName(), msg);
    }

    public static void info(String msg) {
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            logCollector.writeLog(LogLevel.INFO, msg);
        }
        Log.i(Shake.class.getSimpleName(), msg);
    }

    public static void debug(String msg) {
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            logCollector.writeLog(LogLevel.DEBUG, msg);
        }

        // isDebugEnabled returns false, so debug output currently reaches only the log file.
        if (isDebugEnabled()) {
            Log.d(Shake.class.getSimpleName(), msg);
        }
    }

    public static void debugWithStack(String msg, Throwable e) {
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            // trimIndent drops the blank first and last lines and removes leading whitespace
            // shared by all non-blank lines. That leaves the message on one line, followed by the
            // stack trace text.
            logCollector.writeLog(
                    LogLevel.DEBUG,
                    StringsKt.trimIndent(
                            "\n" +
                                    "     " + msg + "\n" +
                                    "     " + Log.getStackTraceString(e) + "\n" +
                                    "     "
                    )
            );
        }

        if (isDebugEnabled()) {
            Log.d(Shake.class.getSimpleName(), msg, e);
        }
    }

    // Writes to the log collector only, not to logcat
    public static void reportError(String msg, Throwable e) {
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            logCollector.writeLog(
                    LogLevel.ERROR,
                    StringsKt.trimIndent(
                            "\n" +
                                    "     " + msg + "\n" +
                                    "     " + Log.getStackTraceString(e) + "\n" +
                                    "     "
                    )
            );
        }
    }

    public static void errorWithStack(String msg, Throwable e) {
        LogFileWriter logCollector = ServiceLocator.getLogFileWriter();
        if (logCollector != null) {
            logCollector.writeLog(
                    LogLevel.ERROR,
                    StringsKt.trimIndent(
                            "\n" +
                                    "     " + msg + "\n" +
                                    "     " + Log.getStackTraceString(e) + "\n" +
                                    "     "
                    )
            );
        }

        Log.e(Shake.class.getSimpleName(), msg, e);
    }

    /**
     * Hard-coded false; debug and debugWithStack use it to decide whether to write to logcat.
     */
    public static boolean isDebugEnabled() {
        return false;
    }

}
