/*
 * Checks Shake.start as the app calls it from its application. The start marks the library started
 * with the key, registers the app on the stub server, and empties the screenshots folder left by
 * an earlier run. A second start keeps the first start's objects and key, and a null application
 * or an empty key starts nothing.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeSdkState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import uk.co.miletro.MainActivity;
import uk.co.miletro.MainApplication;

public class StartTest extends ShakeServerTest {

    /** The app as a device finds it at the next start: a screenshot of an earlier run left behind. */
    public static class AppWithLeftoverScreenshot extends MainApplication {
        /**
         * The leftover file is written before super.onCreate, which starts the library, so the
         * start finds it already there. Only the file's presence matters, not its content.
         */
        @Override
        public void onCreate() {
            try {
                Files.write(new File(getDir("screenshots", MODE_PRIVATE), "screenshot1.jpeg").toPath(), new byte[10]);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = AppWithLeftoverScreenshot.class)
    public void appStartsTheLibraryWhichRegistersTheAppAndClearsOldCaptures() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShakeSdkState.getSdkStarted());
        assertEquals("stub-api-key", ShakeSdkState.getApiKey());
        // Zero entries means the start removed the leftover screenshot.
        assertEquals(0, RuntimeEnvironment.getApplication().getDir("screenshots", Context.MODE_PRIVATE).list().length);

        // Registration runs in the background, so the server's app list is polled until one app
        // appears.
        await("app registered", () -> serverState().getAsJsonArray("apps").size() == 1);
        JsonObject app = serverState().getAsJsonArray("apps").get(0).getAsJsonObject();
        assertEquals("uk.co.miletro", app.get("id").getAsString());
    }

    @Test
    public void aSecondStartIsSkipped() {
        // With the default config, the app's own application has already started the library with
        // the first key before this body runs.
        Object reportManager = ServiceLocator.getReportManager();
        assertNotNull(reportManager);
        Shake.start(RuntimeEnvironment.getApplication(), "another-key");
        assertSame(reportManager, ServiceLocator.getReportManager());
        assertEquals("stub-api-key", ShakeSdkState.getApiKey());
    }

    @Test
    public void anEmptyKeyOrNoApplicationStartsNothing() {
        // Clearing the flag first means each call's result depends only on its own argument, not
        // on the earlier start.
        ShakeSdkState.setSdkStarted(false);
        Shake.start((Application) null, "stub-api-key");
        assertFalse(ShakeSdkState.getSdkStarted());
        Shake.start(RuntimeEnvironment.getApplication(), "");
        assertFalse(ShakeSdkState.getSdkStarted());
    }
}
