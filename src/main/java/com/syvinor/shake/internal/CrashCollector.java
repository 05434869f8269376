/*
 * Turns a throwable and a snapshot of every live thread's stack into CrashData. The current thread
 * comes first and is marked blamed, with one CrashException for each link in the throwable's cause
 * chain. Every thread from Thread.getAllStackTraces follows, unblamed, each with one empty
 * exception that holds its frames. Both paths build frames through buildFrames, and isAppFrame
 * flags frames by class-name prefix.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.crash.CrashData;
import com.syvinor.shake.internal.domain.models.crash.CrashException;
import com.syvinor.shake.internal.domain.models.crash.CrashFrame;
import com.syvinor.shake.internal.domain.models.crash.CrashThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashCollector {

    private final Context context;

    public CrashCollector(Context context) {
        this.context = context;
    }

    /**
     * Walks the throwable and then getCause() repeatedly, indexing each exception by its depth. A
     * RuntimeException caused by an IOException gives entries 0 and 1, each with its own frames,
     * and the loop stops at the first null cause.
     */
    private CrashThread buildThread(Thread thread, Throwable throwable) {
        List<CrashException> exceptions = new ArrayList<>();

        int index = 0;

        while (true) {
            List<CrashFrame> frames = buildFrames(throwable.getStackTrace());

            CrashException exception = new CrashException();
            exception.setIndex(index);
            exception.setBlamed(false);
            exception.setMessage(throwable.getMessage());
            exception.setType(throwable.getClass().getName());
            exception.setFrames(frames);

            exceptions.add(exception);
            index++;

            // Build exception for each cause, with its own stack trace
            Throwable cause = throwable.getCause();
            if (cause != null) {
                throwable = cause;
            } else {
                break;
            }
        }

        CrashThread attributes = new CrashThread();
        attributes.setName(thread.getName());
        // Only this thread is blamed; threads from buildThreads are not, and no exception or frame
        // is ever marked blamed here.
        attributes.setBlamed(true);
        attributes.setExceptions(exceptions);

        return attributes;
    }

    private List<CrashThread> buildThreads(Map<Thread, StackTraceElement[]> map) {
        List<CrashThread> threads = new ArrayList<>();
        // Each entry yields one thread with exactly one exception at index 0 whose message and
        // type are empty strings, since these threads have only a stack trace and no throwable.
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            List<CrashFrame> frames = buildFrames(entry.getValue());

            CrashException exception = new CrashException();
            exception.setIndex(0);
            exception.setBlamed(false);
            exception.setMessage(String.valueOf(""));
            exception.setType("");
            exception.setFrames(frames);

            List<CrashException> exceptions = new ArrayList<>();
            exceptions.add(exception);

            CrashThread thread = new CrashThread();
            thread.setName(entry.getKey().getName());
            thread.setBlamed(false);
            thread.setExceptions(exceptions);

            threads.add(thread);
        }
        return threads;
    }

    private List<CrashFrame> buildFrames(StackTraceElement[] stackTrace) {
        List<CrashFrame> frames = new ArrayList<>();

        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement cStackTrace = stackTrace[i];

            CrashFrame attributes = new CrashFrame();
            attributes.setIndex(i);
            attributes.setApplication(isAppFrame(cStackTrace.getClassName()));
            attributes.setBlamed(false);
            attributes.setFile(cStackTrace.getFileName());
            attributes.setMethod(cStackTrace.getClassName() + '.' + cStackTrace.getMethodName());
            // StackTraceElement reports a negative line number when the line is unknown or the
            // method is native, and that value is kept as text, e.g. "-1"; the file name set above
            // may likewise be null.
            attributes.setLine(String.valueOf(cStackTrace.getLineNumber()));

            frames.add(attributes);
        }

        return frames;
    }

    private boolean isAppFrame(String className) {
        String appPackage = context.getPackageName();
        Package pkg = context.getClass().getPackage();
        // Returns false whenever the context's class has no Package, even if the name matches the
        // app package. Otherwise it is a plain prefix test: with package name com.example.app, the
        // class com.example.app.MainActivity counts as an app frame.
        if (pkg != null) {
            String shakePackage = context.getClass().getPackage().getName();
            return className.startsWith(shakePackage) || className.startsWith(appPackage);
        }
        return false;
    }

    public CrashData collect(Throwable throwable) {
        List<CrashThread> threads = new ArrayList<>();
        threads.add(buildThread(Thread.currentThread(), throwable));

        List<CrashThread> otherThreadAttributes = buildThreads(Thread.getAllStackTraces());
        threads.addAll(otherThreadAttributes);

        return new CrashData(
                threads
        );
    }

}
