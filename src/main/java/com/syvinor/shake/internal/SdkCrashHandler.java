package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.network.ShakeNetworkInterceptor;

import java.io.File;

/**
 * Construct this once per process. Each instance wraps whatever default handler is current, so a
 * second instance would chain after the first and log every crash twice.
 */
public class SdkCrashHandler {

    private final Context context;
    private final DeviceInfoReportWriter reporter;

    public SdkCrashHandler(Context context, DeviceInfoReportWriter reporter) {
        this.context = context;
        this.reporter = reporter;

        installHandler();
    }

    private void installHandler() {
        // Read before replacing, so the chain keeps the handler that was active when this object
        // was built. It is null when none was set.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Replaces the process-wide default handler and keeps the previous one so it still runs
        // after logging.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {

                    // Every uncaught exception is logged, whether or not it came from Shake code.
                    Logger.reportError("Crash", ex);

                    if (isShakeCrash(ex)) {
                        // The report archive is written only when the crash traces into Shake
                        // code.
                        reporter.createReportArchive("Crash");
                    }

                } catch (Exception ignored) {
                } finally {
                    if (previousHandler != null) {
                        // Chaining to the previous handler preserves the normal crash behaviour,
                        // such as process termination, even when logging or the archive failed.
                        previousHandler.uncaughtException(thread, ex);
                    }
                }
            }
        });
    }

    /**
     * Checks only the first Shake frame of each throwable, then falls back to its cause; a null
     * cause ends the recursion with false.
     */
    private boolean isShakeCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Frames are scanned from the top, and frame 0 is where the throwable was created.
        StackTraceElement[] stack = ex.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            StackTraceElement element = stack[i];

            // check if error is in Shake code
            if (element.getClassName().startsWith("com.syvinor.shake")) {

                // Not counted when the frame is the interceptor's intercept or the touch callback's
                // dispatchTouchEvent below the top frame: the crash comes from the app's code there
                boolean isInterceptorClass = element.getClassName().contains(ShakeNetworkInterceptor.class.getSimpleName());
                boolean isInterceptMethod = element.getMethodName().equals("intercept");
                boolean isTouchCallbackClass = element.getClassName().contains(TouchTrackingCallback.class.getSimpleName());
                boolean isDispatchTouchMethod = element.getMethodName().equals("dispatchTouchEvent");
                // For example, if the first Shake frame is intercept at index 3, this returns
                // false. The same frame at index 0 returns true.
                if (((isInterceptorClass && isInterceptMethod) || (isTouchCallbackClass && isDispatchTouchMethod)) && i != 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        // A Shake frame in an outer throwable decides the result before its cause is looked at.
        // Only throwables with no Shake frame are passed down.
        return isShakeCrash(ex.getCause());
    }

    public void reportPendingCrashes() {
        // listFiles returns null when the directory is missing or cannot be listed, and nothing is
        // uploaded then.
        File[] files = CrashReportFiles.getCrashDirectory(context).listFiles();

        if (files != null) {
            for (final File file : files) {
                // Every file in the crash directory is uploaded, and deleted once the upload
                // succeeds.
                new UploadFileTask(file).execute();
            }
        }
    }
}
