/*
 * Callback contract that receives the thread and throwable of a crash.
 */
package com.syvinor.shake.internal;

public interface CrashListener {
    void onCrash(Thread thread, Throwable th);
}
