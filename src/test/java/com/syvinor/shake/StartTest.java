package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeSdkState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.miletro.MainActivity;

public class StartTest extends ShakeServerTest {

    @Test
    public void appStartsTheLibraryWhichRegistersAndSyncsTheUser() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShakeSdkState.getChatEnabled());
        assertEquals("stub-api-key", ShakeSdkState.getApiKey());
        assertSame(RuntimeEnvironment.getApplication(), ShakeSdkState.getApplication());

        await("app registered", () -> serverState().getAsJsonArray("apps").size() == 1);
        JsonObject app = serverState().getAsJsonArray("apps").get(0).getAsJsonObject();
        assertEquals("uk.co.miletro", app.get("id").getAsString());

        Shake.registerUser("u1");
        await("user synced", () -> serverState().getAsJsonArray("users").size() == 1);
    }

    @Test
    public void aSecondStartIsSkipped() {
        Object reportManager = ServiceLocator.getReportManager();
        assertNotNull(reportManager);
        Shake.start(RuntimeEnvironment.getApplication(), "another-key");
        assertSame(reportManager, ServiceLocator.getReportManager());
        assertEquals("stub-api-key", ShakeSdkState.getApiKey());
    }

    @Test
    public void anEmptyKeyOrNoApplicationStartsNothing() {
        ShakeSdkState.setChatEnabled(false);
        Shake.start((Application) null, "stub-api-key");
        assertFalse(ShakeSdkState.getChatEnabled());
        Shake.start(RuntimeEnvironment.getApplication(), "");
        assertFalse(ShakeSdkState.getChatEnabled());
    }
}
