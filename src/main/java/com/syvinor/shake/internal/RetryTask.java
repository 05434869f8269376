/*
 * On mainHandler, starts a RetryReportTask with the scheduler's path and delay, then quits the
 * current retry thread.
 */
package com.syvinor.shake.internal;

class RetryTask implements Runnable {
    final RetryScheduler scheduler;
    RetryTask(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        new ReportManager.RetryReportTask(scheduler.path, scheduler.delay).execute();
        ReportManager.retryThread.quit();
    }
}
