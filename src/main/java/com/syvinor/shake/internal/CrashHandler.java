/*
 * Handles uncaught exceptions by first telling the crash listener, when one is set, and then
 * passing the same thread and throwable on to the earlier handler.
 */
package com.syvinor.shake.internal;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // Previous handler is needed to pass exceptions to other handlers
    private Thread.UncaughtExceptionHandler previousHandler;
    private CrashListener crashReporter;

    public void setCrashReporter(CrashListener crashReporter) {
        this.crashReporter = crashReporter;
    }

    public void setPreviousHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Either setter may be left uncalled; the matching step is then skipped.
        if (crashReporter != null) {
            crashReporter.onCrash(thread, e);
        }

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }
}
