/*
 * Checks that Shake's recorders keep what the app gives them or what they observe: log lines,
 * notification events, touches, network requests from OkHttp and HttpURLConnection, metadata,
 * files, activity history and screenshots. Each test acts through the public Shake calls. It then
 * polls either the recorders reached through ServiceLocator or the fake server's state, because
 * rows and reports appear after the calls return. Tests that switch on redaction switch it off
 * again at their end, because the report configuration is shared by all tests. The helpers at the
 * bottom place views at fixed offsets, build touches on them and read screenshot pixels at
 * matching points.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;
import com.syvinor.shake.internal.domain.models.TouchEvent;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.network.ShakeNetworkInterceptor;
import com.syvinor.shake.report.ShakeFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import uk.co.miletro.MainActivity;

/** What the app hands Shake, or Shake watches, lands in its tables and reports. */
public class RecordersTest extends ShakeServerTest {

    @Test
    public void aLogLineIsStoredWithItsLevelAndLongLinesAreCut() {
        Shake.log(LogLevel.WARN, "low battery");
        // 6000 bytes, cut at the last whole three-byte character within 5 KB
        Shake.log(LogLevel.INFO, "€".repeat(2000));
        // The rows appear after the calls return, so the test waits for exactly two before reading
        // them. Their order is not relied on, which is why the loop branches on the level.
        await("two log rows", () -> ServiceLocator.getLogEventRecorder().getLogEvents().size() == 2);
        for (LogEvent event : ServiceLocator.getLogEventRecorder().getLogEvents()) {
            assertFalse(event.getTimestamp().isEmpty());
            if (event.getLevel().equals("WARN")) {
                assertEquals("low battery", event.getMessage());
            } else {
                // 5 * 1024 / 3 is 1706 in integer division. 1706 three-byte characters take 5118
                // bytes, the most whole characters that fit in 5120, so 294 of the 2000 are cut.
                assertEquals("€".repeat(5 * 1024 / 3), event.getMessage());
            }
        }
    }

    @Test
    public void notificationEventsPassTheFilterAndAreRedacted() {
        // Redaction is a setting of the shared report configuration; it is turned off again at the
        // end of the test.
        Shake.getReportConfiguration().setSensitiveDataRedactionEnabled(true);
        AtomicBoolean dropped = new AtomicBoolean();
        // A filter that returns null drops the event. Returning the editor keeps the event with
        // its edits, here a "!" added to the title.
        Shake.setNotificationEventsFilter(editor -> {
            if (editor.getTitle().equals("private")) {
                dropped.set(true);
                return null;
            }
            return editor.setTitle(editor.getTitle() + "!");
        });
        Shake.insertNotificationEvent("private", "hidden");
        // The description holds a mail address and a bearer token, and redaction must replace
        // both.
        Shake.insertNotificationEvent("Visit booked", "Mail ann@example.com, key Bearer ab_c/d+e=");
        // Only the second event may be stored, because the filter dropped the first.
        await("notification row", () -> ServiceLocator.getNotificationEventRecorder().getNotificationEvents().size() == 1);
        // Proves the filter really saw the private event, so its absence from the table comes from
        // the filter.
        assertTrue(dropped.get());
        NotificationEventResource event = ServiceLocator.getNotificationEventRecorder().getNotificationEvents().get(0);
        assertEquals("Visit booked!", event.getTitle());
        // Each sensitive span becomes the literal data_redacted, while the words around it stay.
        assertEquals("Mail data_redacted, key data_redacted", event.getDescription());
        Shake.getReportConfiguration().setSensitiveDataRedactionEnabled(false);
    }

    @Test
    public void touchesOnViewsAreStoredAndTouchesOnPrivateViewsSkipped() {
        // setup() takes the activity through create, start and resume, so its content frame can
        // hold and lay out the test views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView open = view(activity, "Book visit", 0);
        // Placed 200 px down, below the first 100 px tall view, so the two never overlap and each
        // touch hits exactly one of them.
        TextView secret = view(activity, "Card", 200);
        // Touches that land on a view registered as private must not be recorded.
        Shake.addPrivateView(secret);

        // Touches reach Shake by two routes: the window's callback and the explicit
        // handleTouchEvent call. Each route gets one touch on each view, four in all.
        activity.getWindow().getCallback().dispatchTouchEvent(downOn(secret));
        activity.getWindow().getCallback().dispatchTouchEvent(downOn(open));
        Shake.handleTouchEvent(downOn(secret), activity);
        Shake.handleTouchEvent(downOn(open), activity);

        // Waits for at least two rows, then asserts exactly two, so any row already stored for the
        // private view fails the test.
        await("two touch rows", () -> ServiceLocator.getTouchTracker().getTouchEvents().size() >= 2);
        List<TouchEvent> touches = ServiceLocator.getTouchTracker().getTouchEvents();
        assertEquals(2, touches.size());
        for (TouchEvent touch : touches) {
            // Both rows must describe the open view: its simple class name, and its text as the
            // recorded property.
            assertEquals("TextView", touch.getClassName());
            assertEquals(TouchEvent.PropertyType.TEXT, touch.getPropertyType());
            assertEquals("Book visit", touch.getProperty());
        }
    }

    @Test
    public void okHttpRequestsAreStoredRedactedAndFiltered() throws IOException {
        Shake.getReportConfiguration().setSensitiveDataRedactionEnabled(true);
        AtomicBoolean dropped = new AtomicBoolean();
        // Requests whose URL ends in /drop are dropped; all others are kept unchanged.
        Shake.setNetworkRequestsFilter(editor -> {
            if (editor.getUrl().endsWith("/drop")) {
                dropped.set(true);
                return null;
            }
            return editor;
        });
        // Shake's interceptor records each call made through this client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ShakeNetworkInterceptor()).build();
        String state = server.getApiUrl() + "stub/state";
        // The dropped request is still executed, so the filter sees it; try-with-resources closes
        // both responses.
        try (Response ignored = client.newCall(new Request.Builder().url(server.getApiUrl() + "stub/drop").build()).execute();
             Response kept = client.newCall(new Request.Builder().url(state).header("Authorization", "Bearer abc.def").build()).execute()) {
            assertEquals(200, kept.code());
            // The stub's state body contains an "apps" key, which lets the test check later that
            // the recorded body matches.
            assertTrue(kept.body().string().contains("\"apps\""));
        }

        // Waits for both effects, the filter dropping the first call and a row for the second,
        // since they may happen in either order.
        await("request row and drop", () -> dropped.get() && !ServiceLocator.getNetworkRequestLogger().getNetworkRequests().isEmpty());
        List<NetworkRequest> requests = ServiceLocator.getNetworkRequestLogger().getNetworkRequests();
        // Exactly one row shows that the dropped call left nothing behind.
        assertEquals(1, requests.size());
        NetworkRequest request = requests.get(0);
        assertEquals(state, request.getUrl());
        assertEquals("GET", request.getMethod());
        // The status code is stored as a string.
        assertEquals("200", request.getStatusCode());
        // With redaction on, the Authorization header's whole value is replaced, while the
        // response body is kept as it was.
        assertEquals("data_redacted", request.getRequestHeaders().get("Authorization"));
        assertTrue(request.getResponseBody().contains("\"apps\""));
        Shake.getReportConfiguration().setSensitiveDataRedactionEnabled(false);
    }

    @Test
    public void anHttpUrlConnectionRequestIsStored() throws IOException {
        // A real connection to the fake server. Its response is read in full, as an app would,
        // before the finished connection is handed to Shake.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "stub/state").openConnection();
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
        // The request body is passed as an empty string and the response body as text chosen by
        // the caller. The stored row takes its body from this argument, not from the bytes read
        // above.
        Shake.handleNetworkRequest(connection, "", "{\"ok\":true}");

        await("request row", () -> !ServiceLocator.getNetworkRequestLogger().getNetworkRequests().isEmpty());
        NetworkRequest request = ServiceLocator.getNetworkRequestLogger().getNetworkRequests().get(0);
        assertEquals(server.getApiUrl() + "stub/state", request.getUrl());
        assertEquals("GET", request.getMethod());
        assertEquals("200", request.getStatusCode());
        assertEquals("{\"ok\":true}", request.getResponseBody());
    }

    @Test
    public void networkRequestsKeepOnlyTheNewestThousandRows() throws InterruptedException {
        // Timestamps start now and grow by 1000 ms per row, so row i is always newer than row i -
        // 1.
        long start = new Date().getTime();
        Set<String> newest = new HashSet<>();
        // 1002 rows go in. With a limit of 1000, the two oldest (i = 0 and i = 1) must be gone, so
        // only i >= 2 enters the expected set.
        for (int i = 0; i < 1002; i++) {
            Shake.insertNetworkRequest(new NetworkRequestBuilder().setUrl("http://127.0.0.1/" + i).setTimestamp(new Date(start + i * 1000L)));
            if (i >= 2) {
                newest.add("http://127.0.0.1/" + i);
            }
        }
        // Polled slowly: each read lists the whole table while the inserts still run.
        Set<String> urls = new HashSet<>();
        // Polls once a second for up to 90 s until the stored URLs equal the expected set. Each
        // pass rebuilds the set from scratch, so rows trimmed since the last read drop out.
        for (long end = System.currentTimeMillis() + 90_000; !urls.equals(newest) && System.currentTimeMillis() < end; ) {
            Thread.sleep(1000);
            urls.clear();
            for (NetworkRequest request : ServiceLocator.getNetworkRequestLogger().getNetworkRequests()) {
                urls.add(request.getUrl());
            }
        }
        // The message gives the row count, which shows whether too many or too few rows were kept.
        assertTrue("rows: " + urls.size(), urls.equals(newest));
    }

    @Test
    public void metadataFilesAndActivityHistoryReachTheReport() throws IOException {
        // Starting the activity puts MainActivity into the activity history checked below.
        Robolectric.buildActivity(MainActivity.class).setup();
        Shake.setMetadata("plan", "gold");
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.writeString(notes.toPath(), "care notes");
        // The callback supplies the files for a report. Here it returns one file, which the report
        // lists under remote_files.
        Shake.onPrepareData(() -> List.of(new ShakeFile("notes", notes.getPath())));
        Shake.log(LogLevel.INFO, "before report");
        // The log line must be stored before the report is made, or it could be missing from the
        // activity history.
        await("log row", () -> ServiceLocator.getLogEventRecorder().getLogEvents().size() == 1);
        JsonObject first = silentReport();
        assertEquals("gold", first.getAsJsonObject("metadata").get("plan").getAsString());
        assertEquals(1, first.getAsJsonArray("remote_files").size());
        JsonObject history = first.getAsJsonObject("activity_history");
        assertTrue(history.toString(), history.toString().contains("MainActivity"));
        assertTrue(history.toString().contains("before report"));
        // System events are recorded without any call from the test; the list only has to be
        // non-empty.
        assertFalse(history.getAsJsonArray("system_events").isEmpty());

        // Clearing metadata and removing the file callback must take effect for the next report,
        // so the plan key is gone from it.
        Shake.clearMetadata();
        Shake.onPrepareData(null);
        assertFalse(silentReport().getAsJsonObject("metadata").has("plan"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPrivateViewIsMaskedInTheScreenshot() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView open = view(activity, "Book visit", 0);
        TextView secret = view(activity, "Card", 200);
        // Both views are painted solid red, so an unmasked view reads as red in the screenshot and
        // a masked one does not.
        open.setBackgroundColor(Color.RED);
        secret.setBackgroundColor(Color.RED);
        Shake.addPrivateView(secret);
        // Runs pending main-thread work so both views are laid out and drawn before the screenshot
        // is taken.
        shadowOf(Looper.getMainLooper()).idle();

        // The screenshot is fetched from the URL the report links to, so the check covers the
        // uploaded image itself.
        String url = silentReport().get("remote_screenshot").getAsString();
        byte[] bytes;
        try (InputStream in = new URL(url).openStream()) {
            bytes = in.readAllBytes();
        }
        // The decoded screenshot is also written to target/private-view-masked.png for inspection;
        // mkdirs creates the folder when it is absent.
        new File("target").mkdirs();
        Bitmap screenshot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try (FileOutputStream out = new FileOutputStream("target/private-view-masked.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The open view must still be red and the private one must not be, whatever colour the
        // mask has.
        assertTrue(isRed(pixelAt(screenshot, open)));
        assertFalse(isRed(pixelAt(screenshot, secret)));
    }

    /** Sends a silent report with the default configuration and returns the body the server got. */
    private static JsonObject silentReport() {
        // A device always has the sticky battery intent; without it the battery level is 0/0,
        // which the report's JSON cannot hold, nor can the black box samples taken at start.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The server appends reports, so the new report will sit at this index.
        int before = serverState().getAsJsonArray("reports").size();
        ShakeReportConfiguration config = new ShakeReportConfiguration();
        // Black box data is turned off for these reports.
        config.blackBoxData = false;
        // The title carries the count, so each report sent in a run has a distinct title.
        Shake.silentReport("report " + before, null, config);
        await("report sent", () -> serverState().getAsJsonArray("reports").size() > before);
        JsonArray reports = serverState().getAsJsonArray("reports");
        // Returns only the stored body, not the server's whole record of the request.
        return reports.get(before).getAsJsonObject().getAsJsonObject("body");
    }

    /**
     * Adds a 200x100 TextView with the given text to the content frame at a top offset. It then
     * idles the main looper so the view is laid out and has a screen position.
     */
    private static TextView view(MainActivity activity, String text, int top) {
        FrameLayout root = activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        view.setText(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.topMargin = top;
        root.addView(view, params);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Builds an ACTION_DOWN event 50 px right of and 50 px below the view's top-left corner on
     * screen, a point inside its 200x100 bounds.
     */
    private static MotionEvent downOn(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, location[0] + 50, location[1] + 50, 0);
    }

    /**
     * Reads the screenshot at the view's centre, 100 px in and 50 px down from its screen
     * position. This relies on the screenshot's pixels lining up with screen coordinates.
     */
    private static int pixelAt(Bitmap bitmap, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return bitmap.getPixel(location[0] + 100, location[1] + 50);
    }

    /**
     * Counts a pixel as red when red is above 200 and green and blue are both below 60, which
     * leaves room for the colour shifts of JPEG compression.
     */
    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }
}
