package com.syvinor.shake;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs each test with the stand-in server up at the addresses the app's manifest names, so that
 * MainApplication's Shake.start reaches it. Each test class runs in its own JVM (surefire), and
 * the started flag is cleared after each test so that the next test's application starts anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShakeServerTest {

    /** The ports the app's manifest names for the REST API and Socket.IO. */
    protected static final int API_PORT = 18080;
    protected static final int SOCKET_PORT = 18081;

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // One server serves a whole test class. Because each class runs in its own JVM, the fixed
        // ports are free for it.
        server = new StubServer();
        server.start(API_PORT, SOCKET_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void allowNextStart() {
        // Without this, the next test's Shake.start would be skipped as a second start, and that
        // test would see this test's state.
        ShakeSdkState.setSdkStarted(false);
        // A test leaves its Shake screen open; leaving it (its pause) would end the Shake UI session.
        ShakeSdkState.setInvocationInProgress(false);
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    protected static void await(String what, BooleanSupplier condition) {
        // The condition is polled every 50 ms for up to 20 seconds, which is roughly 400 checks
        // before failing.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for: " + what);
            }
            // Work that background threads post to the main looper runs only when the looper is
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle, so that work posted while the condition turned true runs before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric has no surface to draw on: the first frame's draw pass is dispatched here. */
    protected static void draw(Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
    }

    /** The server's whole state, through its stand-in route. */
    protected static JsonObject serverState() {
        try {
            // An error status makes getInputStream throw IOException, so a failed state read fails
            // the test.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "stub/state").openConnection();
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
