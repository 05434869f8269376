/*
 * Drives the user calls of Shake against the stub server and checks both sides: the server's state
 * and what the library's local database stores. Each test first registers a user and waits until
 * the server has created it and the server's id has come back into the database. Later calls are
 * checked by polling the server for that id. The refusal test relies on calls being handled in
 * order, so a later accepted call reaching the server shows the refused one before it was
 * finished.
 */
package com.syvinor.shake;

import static com.syvinor.shake.StubCalls.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syvinor.shake.internal.ShakeDao;

import org.junit.Test;

import java.util.Collections;

/** The user calls and the push token, against the stand-in server. */
public class UserTest extends ShakeServerTest {

    /**
     * A second helper over the same database, read alongside the library's own.
     */
    private final ShakeDao db = StubCalls.database();

    /** Registers the user and waits until the server's id is stored; returns that id. */
    private String register(String endUserId) {
        Shake.registerUser(endUserId);
        // The server first creates the user under its end user id; only then can the id it assigns
        // be read from its state.
        await("user created on the server", () -> serverUser(serverState(), endUserId) != null);
        String id = serverUser(serverState(), endUserId).get("id").getAsString();
        // The second wait makes sure the server's id has reached the stored current user.
        // Returning after the first wait alone would race that local write.
        await("server id stored", () -> db.findCurrentUser() != null && id.equals(db.findCurrentUser().getUserId()));
        return id;
    }

    /**
     * Looks users up by the server's id rather than the end user id, because the tests change the
     * end user id. It fails instead of returning null.
     */
    private JsonObject serverUserById(String id) {
        for (var user : serverState().getAsJsonArray("users")) {
            if (id.equals(user.getAsJsonObject().get("id").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no server user " + id);
    }

    @Test
    public void registerThenUpdateIdAndMetadataReachTheServer() {
        String id = register("u1");

        Shake.updateUserId("u2");
        Shake.updateUserMetadata(Collections.singletonMap("plan", "gold"));
        await("new id and metadata on the server", () -> serverUserById(id).getAsJsonObject("metadata").has("plan"));
        assertEquals("u2", serverUserById(id).get("end_user_id").getAsString());
        assertEquals("gold", serverUserById(id).getAsJsonObject("metadata").get("plan").getAsString());
        assertEquals("u2", db.findCurrentUser().getEndUserId());
    }

    @Test
    public void anOverlongIdAndOversizedMetadataAreRefusedWithoutARequest() {
        String id = register("r1");

        // The calls run one after another, so each valid call shows that the refused one before it is done.
        Shake.updateUserId("x".repeat(257));
        Shake.updateUserMetadata(Collections.singletonMap("a", "1"));
        await("metadata after the refused id", () -> serverUserById(id).getAsJsonObject("metadata").has("a"));
        assertEquals("r1", serverUserById(id).get("end_user_id").getAsString());

        // A single value of 51200 characters is refused. After the next call lands, "a" is still
        // the only metadata key, so nothing from the oversized map was merged.
        Shake.updateUserMetadata(Collections.singletonMap("big", "x".repeat(51200)));
        Shake.updateUserId("r2");
        await("id after the refused metadata", () -> "r2".equals(serverUserById(id).get("end_user_id").getAsString()));
        assertEquals(Collections.singleton("a"), serverUserById(id).getAsJsonObject("metadata").keySet());
    }

    @Test
    public void pushTokenIsSentAndUnregisterClearsTheUserAndTellsTheServer() {
        String id = register("p1");
        Shake.setPushNotificationsToken("token-1");
        await("token on the server", () -> !serverUserById(id).get("device_token").isJsonNull());
        assertEquals("token-1", serverUserById(id).get("device_token").getAsString());

        // The ticket and its reply are made on the server side for this user, so they reach the
        // device through sync, which the wait checks.
        String ticketId = StubCalls.report(id, "Broken button");
        StubCalls.agentReply(ticketId, "Looking into it");
        await("ticket and reply stored", () -> db.findChatMessagesByTicket(ticketId).size() == 1);

        Shake.unregisterUser();
        await("user, tickets and messages cleared",
                () -> db.findCurrentUser() == null && db.listTickets().isEmpty() && db.findChatMessagesByTicket(ticketId).isEmpty());
        // Unregistering also sends the token to the server's unregistered list and clears it on
        // the server user.
        assertTrue(serverState().getAsJsonArray("unregistered_tokens").toString().contains("token-1"));
        assertTrue(serverUserById(id).get("device_token").isJsonNull());
    }
}
