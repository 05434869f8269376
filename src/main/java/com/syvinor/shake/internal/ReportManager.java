/*
 * Stores each report on disk before any upload, then uploads it through TicketRepository in a
 * fixed order: screenshot, video, attached files, then the report itself. Progress made on a
 * failed attempt is written back, so the next attempt skips finished parts. New reports go through
 * SendReportTask, stored ones through SyncTicketsTask. Failures while connected enter a retry
 * chain: scheduleRetry, ReportRetryThread, RetryScheduler, a delayed post on mainHandler,
 * RetryTask, then RetryReportTask. The chain shares static state: retryDelays, retryThread,
 * mainHandler and pendingReportsSignal.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvinor.shake.internal.domain.models.RemoteShakeFile;
import com.syvinor.shake.internal.domain.models.RemoteUrl;
import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.report.ShakeFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Each report lives in its own directory under the private "reports" dir. Failed uploads are
 * retried with a delay that doubles per attempt, tracked per report path in retryDelays.
 */
public class ReportManager {

    /**
     * Used by the instance methods that save, list or resend reports.
     */
    private final Context context;
    /**
     * Replaced on every scheduleRetry call, so it refers only to the most recently started retry
     * thread; RetryTask and cancelPendingUploads quit it.
     */
    static ReportRetryThread retryThread;
    /**
     * Toggled once after each upload attempt by every task type.
     */
    public static PendingReportsSignal pendingReportsSignal;
    /**
     * Keyed by the report file's absolute path. The value is the last retry delay in seconds, not
     * a count of attempts. Read on the upload threads and written on the main thread.
     */
    private static final Map<String, Long> retryDelays = new ConcurrentHashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class.
     * Delayed retries land there, and cancelPendingUploads removes them all at once.
     */
    static final Handler mainHandler = new Handler();
    private static final ReportStorage reportStorage = new ReportStorage();

    /**
     * start must run before initHandler, because getLooper waits for the looper created by run.
     * initHandler must run before postTask, or handler is still null.
     */
    static class ReportRetryThread extends HandlerThread {
        private Handler handler;

        public ReportRetryThread(String name) {
            super(name);
        }

        public void initHandler() {
            handler = new Handler(getLooper());
        }

        public void postTask(Runnable runnable) {
            handler.post(runnable);
        }
    }

    public ReportManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the body once, since ResponseBody.string consumes it. A missing body, non-JSON text, a
     * missing "id" or any read error all give "".
     */
    private static String parseTicketId(Response response) {
        try {
            String ticketId = "";
            if (response.body() != null) {
                String bodyString = ((ResponseBody) response.body()).string();
                JSONObject json = new JSONObject(bodyString);
                ticketId = json.optString("id", "");
            }
            return ticketId;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Saves the report's current state, such as cleared local paths and remote URLs already set,
     * back into its directory. The next attempt then uploads only what is still pending.
     */
    private static void rewriteReport(File reportFile, ShakeReport report) {
        File reportDir = reportFile.getParentFile();
        reportFile.delete();
        reportStorage.saveReport(report, reportDir);
    }

    /**
     * Each entry in the reports directory is one report folder. A null context or a failed listing
     * counts as 0.
     */
    private static int countPendingReports(Context ctx) {
        if (ctx == null) return 0;
        File[] reportDirs = getReportsDir(ctx).listFiles();
        return reportDirs != null ? reportDirs.length : 0;
    }

    /**
     * Used on a 403 from report submission: sets the archived flag in memory and in preferences,
     * then deletes the report folder.
     */
    private static void markReportArchived(File reportFile) {
        ShakeSdkState.setAppArchived(true);
        SharedPreferencesUtils.putBoolean(ShakeSdkState.getApplication(), "is_archived", true);
        FileUtils.deleteFile(reportFile.getParentFile(), false);
    }

    private static File createReportDir(Context ctx) {
        // The folder name is "report" followed by the current time in milliseconds.
        File reportDir = new File(getReportsDir(ctx), "report" + FileUtils.currentTimeMillis());
        reportDir.mkdirs();
        return reportDir;
    }

    private static void deleteReportFolder(File reportFile) {
        FileUtils.deleteFile(reportFile.getParentFile(), false);
    }

    public static File getReportsDir(Context context) {
        // getDir creates the directory when missing; mkdirs is a no-op when it already exists.
        File reportsDir = context.getDir("reports", Context.MODE_PRIVATE);
        reportsDir.mkdirs();
        return reportsDir;
    }

    // domain: sending report
    private static class SendReportTask extends AsyncTask<Void, Void, ReportUploadResult> {

        private final WeakReference<Context> contextRef;
        private final ShakeReport report;
        private final ReportCallback callback;

        SendReportTask(Context context, ShakeReport report, ReportCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.report = report;
            this.callback = callback;
        }

        @Override
        protected ReportUploadResult doInBackground(Void... ignored) {
            Logger.info("Sending report...");
            Logger.debug(report.toString());

            if (contextRef.get() != null) {
                // Saving first means a failed upload leaves the report on disk for
                // resendPendingReports to pick up later.
                File reportDir = createReportDir(contextRef.get());
                File reportFile = reportStorage.saveReport(report, reportDir);

                ReportUploadResult result = uploadReport(reportFile);
                // Retries are scheduled only while online. An offline failure waits for
                // ConnectivityReceiver to call resendPendingReports on reconnection.
                if (!result.isSuccessful() && NetworkUtils.isConnected(contextRef.get())) {
                    scheduleRetry(reportFile);
                }
                return result;
            }
            return new ReportUploadResult(false, "");
        }

        @Override
        protected void onPostExecute(ReportUploadResult result) {
            super.onPostExecute(result);
            // pendingReportsSignal must be assigned before any task completes.
            pendingReportsSignal.toggle();

            if (result.isSuccessful()) {
                Logger.info("Report uploaded successfully.");
                if (callback != null) {
                    callback.onSuccess(result.getId());
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
                Logger.info("Failed uploading report.");
            }
        }
    }

    // domain: uploading report
    private static ReportUploadResult uploadReport(File reportFile) {
        // load from report storage
        ShakeReport report = reportStorage.loadReport(reportFile);
        // An unreadable report is deleted and counted as success, so it is never retried.
        if (report == null) {
            FileUtils.deleteFile(reportFile.getParentFile(), false);
            return new ReportUploadResult(true, "");
        }

        TicketRepository ticketRepository = ServiceLocator.getChatRepositoryImpl();
        // Returns failure without rewriting, leaving the stored report unchanged.
        if (ticketRepository == null) {
            return new ReportUploadResult(false, "");
        }

        try {
            // file upload logic
            String localScreenshot = report.getLocalScreenshot();
            // On success the local path is cleared and the remote URL kept, so a rewrite after a
            // later failure does not upload the screenshot again. A 413 drops it, and any other
            // code saves progress and fails.
            if (!TextUtils.isEmpty(localScreenshot)) {
                Response response = ticketRepository.uploadFile(new File(localScreenshot)).execute();
                if (response.isSuccessful()) {
                    String remoteScreenshot = response.body() != null ? ((RemoteUrl) response.body()).getUrl() : null;
                    report.setLocalScreenshot("");
                    report.setRemoteScreenshot(remoteScreenshot);
                } else if (response.code() == 413) {
                    // too large to upload, drop it from the report
                    report.setLocalScreenshot("");
                } else {
                    rewriteReport(reportFile, report);
                    return new ReportUploadResult(false, "");
                }
            }

            // file upload logic
            String localVideo = report.getLocalVideo();
            // Same rules as the screenshot: success swaps the local path for the remote URL, 413
            // drops the video, and other codes save and fail.
            if (!TextUtils.isEmpty(localVideo)) {
                Response response = ticketRepository.uploadFile(new File(localVideo)).execute();
                if (response.isSuccessful()) {
                    String remoteVideo = response.body() != null ? ((RemoteUrl) response.body()).getUrl() : null;
                    report.setLocalVideo("");
                    report.setRemoteVideo(remoteVideo);
                } else if (response.code() == 413) {
                    // too large to upload, drop it from the report
                    report.setLocalVideo("");
                } else {
                    rewriteReport(reportFile, report);
                    return new ReportUploadResult(false, "");
                }
            }

            // file upload logic
            List<ShakeFile> localFiles = report.getLocalFiles();
            // Iterator remove and add change the lists during the loop without a
            // ConcurrentModificationException. The remote iterator starts at the front, so new
            // URLs go before existing entries in upload order. For example, with remote [a],
            // uploading x then y gives [x, y, a].
            ListIterator<ShakeFile> localFilesIterator = localFiles.listIterator();
            List<RemoteShakeFile> remoteFiles = report.getRemoteFiles();
            ListIterator<RemoteShakeFile> remoteFilesIterator = remoteFiles.listIterator();

            while (localFilesIterator.hasNext()) {
                ShakeFile shakeFile = localFilesIterator.next();
                File file = shakeFile.getFile();
                Response response = ticketRepository.uploadFile(file).execute();
                if (response.isSuccessful()) {
                    String remoteUrl = response.body() != null ? ((RemoteUrl) response.body()).getUrl() : null;
                    localFilesIterator.remove();
                    remoteFilesIterator.add(new RemoteShakeFile(remoteUrl));
                } else if (response.code() == 413) {
                    // too large to upload, drop it from the report
                    localFilesIterator.remove();
                } else {
                    rewriteReport(reportFile, report);
                    return new ReportUploadResult(false, "");
                }
            }

            // report upload logic
            Call submission = ticketRepository.uploadReport(report);
            // A null call gives failure without rewriting the report.
            if (submission == null) {
                return new ReportUploadResult(false, "");
            }
            Response response = submission.execute();

            // report upload response handling
            if (response.isSuccessful()) {
                // Deleted before the ticket id is parsed, so a bad response body still counts as
                // success, with an empty id.
                FileUtils.deleteFile(reportFile.getParentFile(), false);
                String ticketId = "";

                FetchTicketsUseCase fetchTicketsUseCase = ServiceLocator.getFetchTicketsUseCase();
                if (fetchTicketsUseCase != null) {
                    // Refreshes the ticket list after a successful submission.
                    fetchTicketsUseCase.execute(null);
                }
                ticketId = parseTicketId(response);
                return new ReportUploadResult(true, ticketId);
            } else {
                if (response.code() == 403) {
                    // 403 and 413 both remove the report and return success, so neither is
                    // retried.
                    markReportArchived(reportFile);
                    return new ReportUploadResult(true, "");
                } else if (response.code() == 413) { // delete report, not possible to submit
                    deleteReportFolder(reportFile);
                    return new ReportUploadResult(true, "");
                } else { // any other response code, try later
                    rewriteReport(reportFile, report);
                    return new ReportUploadResult(false, "");
                }
            }
        } catch (Exception e) {
            // Any exception, including network IO and JSON errors, saves the current progress and
            // reports failure.
            rewriteReport(reportFile, report);
            return new ReportUploadResult(false, "");
        }
    }

    // domain: retry logic
    static class RetryReportTask extends AsyncTask<Void, Void, ReportUploadResult> {
        private final String reportPath;
        private final Long retryDelay;

        RetryReportTask(String reportPath, Long retryDelay) {
            this.reportPath = reportPath;
            this.retryDelay = retryDelay;
        }

        @Override
        protected ReportUploadResult doInBackground(Void... ignored) {
            Logger.info("Retrying sending report...");

            File reportFile = new File(reportPath);
            return uploadReport(reportFile);
        }

        @Override
        protected void onPostExecute(ReportUploadResult result) {
            super.onPostExecute(result);
            pendingReportsSignal.toggle();

            if (!result.isSuccessful()) {
                Logger.info("Failed uploading report.");
                // With delays 10, then 20, then 40 seconds: a task scheduled at 10 stores 10, and
                // the next retry waits 20.
                retryDelays.put(reportPath, retryDelay);
                scheduleRetry(new File(reportPath));
            } else {
                Logger.info("Report uploaded successfully.");
                retryDelays.remove(reportPath);
            }
        }
    }

    // domain: retry logic
    private static void scheduleRetry(File reportFile) {
        String reportPath = reportFile.getAbsolutePath();

        // the delay doubles on every attempt, starting from 5 seconds
        Long retryDelay = retryDelays.get(reportPath);
        if (retryDelay == null) retryDelay = 5L;
        retryDelay = 2 * retryDelay;

        retryThread = new ReportRetryThread("RetryWorkerThread");
        RetryScheduler scheduler = new RetryScheduler(retryDelay, reportPath);

        // The order start, initHandler, postTask is required by ReportRetryThread.
        retryThread.start();
        retryThread.initHandler();
        retryThread.postTask(scheduler);
    }


    // domain: saving report
    public void saveReport(ShakeReport report) {
        // Stores without uploading; the report is sent on a later resendPendingReports.
        File reportDir = createReportDir(context);
        reportStorage.saveReport(report, reportDir);
    }

    // domain: sending report
    public void sendReport(ShakeReport report, ReportCallback callback) {
        // Uses the application context, so the weak reference is not tied to an activity.
        new SendReportTask(ShakeSdkState.getApplication(), report, callback).execute();
    }

    // domain: pending report
    public List<ShakeReport> getPendingReports() {
        List<ShakeReport> reports = new ArrayList<>();
        // Listing order is not guaranteed, so reports come back in no fixed order. Folders whose
        // report.object cannot be loaded are skipped.
        File[] reportDirs = getReportsDir(context).listFiles();
        if (reportDirs != null) {
            for (File reportDir : reportDirs) {
                File reportFile = new File(reportDir, "report.object");
                ShakeReport report = reportStorage.loadReport(reportFile);
                if (report == null) {
                    continue;
                }
                reports.add(report);
            }
        }

        return reports;
    }

    /**
     * Uploads every stored report in turn on one background thread. Unlike the other tasks, it
     * toggles pendingReportsSignal from that background thread.
     */
    private static class SyncTicketsTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<Context> contextRef;

        SyncTicketsTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... ignored) {
            Logger.debug("Syncing tickets...");

            if (contextRef.get() != null) {
                Logger.debug("Pending reports: " + countPendingReports(contextRef.get()));

                // load pending report files from directory
                File[] reportDirs = getReportsDir(contextRef.get()).listFiles();
                if (reportDirs != null) {
                    for (File reportDir : reportDirs) {
                        File reportFile = new File(reportDir, "report.object");
                        // Skips folders without a report.object, such as ones already deleted or
                        // never completed.
                        if (!reportFile.exists()) {
                            continue;
                        }

                        ReportUploadResult result = uploadReport(reportFile);
                        pendingReportsSignal.toggle();

                        if (!result.isSuccessful() && NetworkUtils.isConnected(contextRef.get())) {
                            Logger.info("Failed uploading report.");
                            scheduleRetry(reportFile);
                        }
                        if (result.isSuccessful()) {
                            Logger.info("Report uploaded successfully.");
                        }

                    }
                }
            }

            Logger.debug("Tickets synced.");
            return null;
        }
    }

    // domain: pending report
    public void resendPendingReports() {
        // Cancelling first stops scheduled retries from uploading the same reports alongside the
        // sync, and resets delays so new retries start at 10 seconds.
        cancelPendingUploads(this.context);
        new SyncTicketsTask(this.context).execute();
    }

    // domain: pending report
    private void cancelPendingUploads(Context context) {
        int pendingReports = countPendingReports(context);

        // Does nothing when no report folders exist, leaving any scheduled retries in place.
        if (pendingReports > 0) {
            Logger.debug("Stopping all pending report upload tasks and resetting retries count.");
            // A null token removes every callback and message on mainHandler, including all
            // pending RetryTask posts.
            mainHandler.removeCallbacksAndMessages(null);
            if (retryThread != null) {
                retryThread.quit();
            }
            retryDelays.clear();
        }
    }
}
