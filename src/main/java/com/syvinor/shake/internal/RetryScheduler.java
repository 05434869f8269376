/*
 * Runs on the retry HandlerThread and posts a RetryTask to ReportManager.mainHandler, converting
 * the delay from seconds to milliseconds, so 10 becomes 10000.
 */
package com.syvinor.shake.internal;

class RetryScheduler implements Runnable {
    final long delay;
    final String path;
    RetryScheduler(long delay, String path) {
        this.delay = delay;
        this.path = path;
    }
    @Override
    public void run() {
        Logger.debug("Upload failed, retrying in " + delay);
        ReportManager.mainHandler.postDelayed(new RetryTask(this), delay * 1000L);
        System.out.println();
    }
}
