/*
 * Checks that once the stub server reports the app archived, the user calls of the public API
 * reach neither the server nor the local token store. The test waits for the SDK to store the
 * archived state, then makes the calls and uses a later registration as a barrier.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvinor.shake.internal.RegisterUserUseCase;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.internal.TokenStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Start's archived branch: the server archives the app before the next start (GET apps answers 404). */
public class ArchivedAppTest extends ShakeServerTest {

    @BeforeClass
    public static void archiveTheApp() {
        // Runs once before any test of the class, so the app is already archived when it starts.
        StubCalls.post("stub/apps/uk.co.miletro/archive", "");
    }

    @Test
    public void anArchivedAppIgnoresTheUserCalls() {
        await("archived state stored", ShakeSdkState::getAppArchived);
        assertTrue(serverState().getAsJsonArray("apps").get(0).getAsJsonObject().get("archived").getAsBoolean());

        Shake.registerUser("a1");
        Shake.updateUserId("a2");
        Shake.updateUserMetadata(Collections.singletonMap("k", "v"));
        Shake.setPushNotificationsToken("archived-token");
        // A registration queued behind them shows they are done.
        ServiceLocator.getUserActionDispatcher().registerUser(new RegisterUserUseCase.RegisterUserParams("marker"));
        await("marker user on the server", () -> StubCalls.serverUser(serverState(), "marker") != null);
        // Only the marker user exists, so registerUser("a1") and updateUserId("a2") created no
        // server user.
        assertEquals(1, serverState().getAsJsonArray("users").size());
        // The push token was not stored locally either.
        assertNull(new TokenStore(RuntimeEnvironment.getApplication()).getToken());
    }
}
