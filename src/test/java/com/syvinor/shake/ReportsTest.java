/*
 * Exercises the report paths against the fake server. These are silent reports with a screenshot
 * and files, non-fatal errors held until resent, and crashes saved to disk and then sent or shown
 * at the next start. They also include a report that waits out a server outage and a file too
 * large for the server. The server's state persists across the whole class. A @Before hook
 * therefore records how many reports and files it already holds, and reportsSent, report and files
 * read only what came after. An @After hook restores the server's body size limit, which one test
 * lowers.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvinor.shake.internal.CrashReportFiles;
import com.syvinor.shake.internal.CrashReportStore;
import com.syvinor.shake.internal.ReportManager;
import com.syvinor.shake.internal.ReportStorage;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.report.ShakeFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import uk.co.miletro.MainActivity;

/** Silent reports, non-fatal errors, crashes and the upload's error paths. */
public class ReportsTest extends ShakeServerTest {

    /** The server keeps its state for the whole class: each test counts from what it held before. */
    private int reportsBefore;
    private int filesBefore;

    @Before
    public void countWhatTheServerHolds() {
        reportsBefore = serverState().getAsJsonArray("reports").size();
        filesBefore = serverState().getAsJsonArray("files").size();
    }

    @After
    public void allowLargeBodies() {
        // 32 MiB, 33,554,432 bytes. It is restored after each test so that the 2,000,000-byte
        // limit set by the size test does not carry over.
        server.setMaxBodyBytes(32L * 1024 * 1024);
    }

    private int reportsSent() {
        return serverState().getAsJsonArray("reports").size() - reportsBefore;
    }

    /**
     * The index counts from the first report of this test; body is the report payload inside the
     * server's record.
     */
    private JsonObject report(int index) {
        return serverState().getAsJsonArray("reports").get(reportsBefore + index).getAsJsonObject().getAsJsonObject("body");
    }

    /**
     * Files uploaded since the test began, in upload order.
     */
    private List<JsonObject> files() {
        JsonArray files = serverState().getAsJsonArray("files");
        List<JsonObject> added = new ArrayList<>();
        for (int i = filesBefore; i < files.size(); i++) {
            added.add(files.get(i).getAsJsonObject());
        }
        return added;
    }

    /**
     * Writes a zero-filled file of the given size into the app's files directory.
     */
    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * A default configuration without a screenshot, so the only uploads are the report and any
     * files it is given.
     */
    private static ShakeReportConfiguration noScreenshot() {
        ShakeReportConfiguration config = new ShakeReportConfiguration();
        config.screenshot = false;
        return config;
    }

    private static ReportManager reportManager() {
        return ServiceLocator.getReportManager();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void silentReportUploadsTheScreenshotAndTheFileThenTheReport() throws IOException {
        // A started activity gives the report a current view and a screen to capture.
        Robolectric.buildActivity(MainActivity.class).setup();
        File receipt = file("receipt.txt", 100);
        Shake.setMetadata("cart", "3 items");
        // Written to Android's log rather than through Shake.log, so it can only reach the report
        // through logcat.
        Log.w("Checkout", "Payment timed out");
        // On a mobile network the report names the network's type code, here 13 for LTE.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports an active, connected mobile network of type LTE, and adds cellular transport to
        // its capabilities.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), cellular);

        Shake.silentReport("Checkout failed", () -> List.of(new ShakeFile("receipt", receipt.getPath())), new ShakeReportConfiguration());

        await("report stored", () -> reportsSent() == 1);
        JsonObject report = report(0);
        assertEquals("automatic", report.get("report_type").getAsString());
        assertEquals("Checkout failed", report.getAsJsonArray("custom_fields").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("3 items", report.getAsJsonObject("metadata").get("cart").getAsString());
        assertEquals("MainActivity", report.get("current_view").getAsString());
        assertEquals("13", report.get("network_type").getAsString());
        // The app's own log line, read through logcat
        assertTrue(report.getAsJsonObject("activity_history").getAsJsonArray("console_log_events").toString()
                .contains("W/Checkout: Payment timed out"));
        List<JsonObject> files = files();
        // Two uploads, in order: the screenshot first, then the 100-byte receipt. Each URL must be
        // the one the report links to.
        assertEquals(2, files.size());
        assertEquals("image/jpeg", files.get(0).get("content_type").getAsString());
        assertTrue(files.get(0).get("size").getAsLong() > 0);
        assertEquals(files.get(0).get("url").getAsString(), report.get("remote_screenshot").getAsString());
        assertEquals(100, files.get(1).get("size").getAsLong());
        assertEquals(files.get(1).get("url").getAsString(),
                report.getAsJsonArray("remote_files").get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void handleErrorStoresANonFatalReportOnlyWithCrashReportingOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With crash reporting off, the first error must store nothing, so the single pending
        // report below comes from the second call.
        Shake.setCrashReportingEnabled(false);
        Shake.handleError(new IllegalStateException("ignored"), "off");
        Shake.setCrashReportingEnabled(true);
        Shake.handleError(new IllegalStateException("payment declined"), "checkout");

        await("non-fatal report stored", () -> reportManager().getPendingReports().size() == 1);
        assertEquals("non_fatal", reportManager().getPendingReports().get(0).getReportType());
        // A non-fatal report stays pending, not uploaded, until the pending reports are resent.
        assertEquals(0, reportsSent());

        reportManager().resendPendingReports();
        await("non-fatal report sent", () -> reportsSent() == 1);
        // cluster_id carries the second argument of handleError.
        assertEquals("checkout", report(0).get("cluster_id").getAsString());
        assertEquals("crash_reporting", serverState().getAsJsonArray("reports").get(reportsBefore).getAsJsonObject().get("route").getAsString());
        assertTrue(reportManager().getPendingReports().isEmpty());
    }

    /** Throws in a thread of its own, so that the VM hands the exception to the default handler. */
    private static void crash() throws InterruptedException {
        // The exception escapes the thread's run method uncaught. join waits for the thread to
        // end, and the uncaught-exception handler runs on that thread before it ends, so the crash
        // has been handled when crash() returns.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
    }

    /** A crash of the app's own code whose stack passes Shake's interceptor is no crash of Shake's. */
    @Test
    public void anAppCrashThroughShakesInterceptorWritesNoShakeCrashArchive() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // OkHttp throws when an interceptor of the app returns no response.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ShakeNetworkInterceptor()).addInterceptor(chain -> null).build();
        Thread thread = new Thread(() -> {
            try {
                client.newCall(new Request.Builder().url(server.getApiUrl() + "stub/state").build()).execute();
            } catch (IOException e) {
                // IOException is checked, so it is wrapped; the thread then ends with an uncaught
                // exception in every case.
                throw new UncheckedIOException(e);
            }
        });
        thread.start();
        thread.join();
        // The crash archive directory must hold no files.
        assertEquals(0, CrashReportFiles.getCrashDirectory(RuntimeEnvironment.getApplication()).list().length);
    }

    private static boolean hasSavedCrash() {
        // A new store is built on each call, so the check reflects what is saved at that moment.
        return new CrashReportStore(RuntimeEnvironment.getApplication(), new ReportStorage()).hasCrashReport();
    }

    @Test
    public void aCrashInTheBackgroundIsSavedAndSentWhenTheAppIsNextOpened() throws InterruptedException {
        Shake.setCrashReportingEnabled(true);
        // setup followed by pause and stop leaves the app in the background when it crashes.
        ActivityController<MainActivity> background = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        crash();
        assertTrue(hasSavedCrash());

        // Bringing the same activity back to the front sends the saved crash as a fatal report and
        // removes it from storage.
        draw(background.start().resume().get());
        await("crash report sent", () -> reportsSent() == 1);
        assertEquals("fatal", report(0).get("report_type").getAsString());
        assertTrue(report(0).get("stack_trace").getAsString().contains("boom"));
        assertFalse(hasSavedCrash());
    }

    @Test
    public void aSavedCrashShowsTheCrashSheetWhenADescriptionIsAskedFor() throws InterruptedException {
        Shake.setCrashReportingEnabled(true);
        // With a description asked for, the next start shows the crash sheet instead of sending
        // the report.
        Shake.setAskForCrashDescription(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        crash();
        assertTrue(hasSavedCrash());

        draw(Robolectric.buildActivity(MainActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        TextView title = sheet.findViewById(R.id.shake_sdk_dialog_title);
        assertEquals(sheet.getContext().getString(R.string.shake_sdk_dialog_crash_title), title.getText().toString());
        // Until the user answers the sheet, the crash stays saved and nothing is sent.
        assertTrue(hasSavedCrash());
        assertEquals(0, reportsSent());
    }

    @Test
    public void aReportMadeWhileTheServerIsDownIsSentWhenItIsBack() throws IOException {
        // With the server stopped, the upload fails and the report stays pending.
        server.stop();
        Shake.silentReport("Offline", null, noScreenshot());
        // The failure is detected through the SDK's log line under the Shake tag.
        await("upload failed", () -> ShadowLog.getLogsForTag("Shake").stream().anyMatch(log -> log.msg.equals("Failed uploading report.")));
        assertEquals(1, reportManager().getPendingReports().size());

        // Restarted on the same ports, so the addresses the SDK already uses still reach it.
        server.start(API_PORT, SOCKET_PORT);
        // the retry waits 10 s on the main looper
        await("report sent", () -> {
            // Each poll moves the main looper's clock forward 10 s, so a retry scheduled there
            // runs without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return reportsSent() == 1;
        });
        assertEquals("Offline", report(0).getAsJsonArray("custom_fields").get(0).getAsJsonObject().get("value").getAsString());
        assertTrue(reportManager().getPendingReports().isEmpty());
    }

    @Test
    public void aFileTooLargeForTheServerIsDroppedAndTheReportStillSent() throws IOException {
        // 2,000,000 bytes: the 3,000,000-byte video exceeds it and the 10-byte log does not.
        server.setMaxBodyBytes(2_000_000);
        File video = file("video.bin", 3_000_000);
        File log = file("log.txt", 10);

        Shake.silentReport("Too large", () -> List.of(new ShakeFile("video", video.getPath()), new ShakeFile("log", log.getPath())), noScreenshot());

        await("report stored", () -> reportsSent() == 1);
        // The report is still sent, linking only the log, and only the log reached the server's
        // files.
        assertEquals(1, report(0).getAsJsonArray("remote_files").size());
        assertEquals(1, files().size());
        assertEquals(10, files().get(0).get("size").getAsLong());
    }
}
