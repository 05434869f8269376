package com.syvinor.shake;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvinor.shake.internal.ShakeDao;
import com.syvinor.shake.internal.ShakeDatabaseHelper;
import com.syvinor.shake.internal.DbChangeSignals;
import com.syvinor.shake.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plays the app's other side in tests: the support agent and the server's state, and the local database. */
public final class StubCalls {

    /**
     * Static helpers only, never instantiated.
     */
    private StubCalls() {
    }

    /** POSTs JSON to the stand-in server (API routes get the app's key and id). */
    static JsonObject post(String path, String json) {
        try {
            // An error status throws from getInputStream and is turned into an AssertionError, so
            // a refused call fails the calling test.
            HttpURLConnection connection = (HttpURLConnection) new URL(ShakeServerTest.server.getApiUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // These headers identify the app to the server, as the library's own requests would.
            connection.setRequestProperty("X-API-KEY", StubServer.DEFAULT_API_KEY);
            connection.setRequestProperty("X-APP-ID", "uk.co.miletro");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A manual report of the server user, as the report screen sends it: the server makes a ticket of it. */
    public static String report(String serverUserId, String title) {
        // The user id and title are pasted into the JSON unescaped. They must not contain quotes
        // or backslashes.
        return post("api/2.0/issue_tracking/apps", "{\"report_type\":\"manual\",\"user_id\":\"" + serverUserId
                + "\",\"custom_fields\":[{\"key\":\"title\",\"value\":\"" + title + "\"}]}").get("id").getAsString();
    }

    /** The support agent's reply to a ticket. */
    public static void agentReply(String ticketId, String message) {
        // Likewise, the ticket id and message must not contain quotes or backslashes.
        post("stub/tickets/" + ticketId + "/reply", "{\"message\":\"" + message + "\"}");
    }

    /** The server's user with this end user id, or null. */
    static JsonObject serverUser(JsonObject state, String endUserId) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonElement id = user.getAsJsonObject().get("end_user_id");
            // Server users without an end user id hold JSON null there. Those users are skipped
            // rather than read as strings.
            if (!id.isJsonNull() && endUserId.equals(id.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The library's database, opened beside the library's own helper. */
    static ShakeDao database() {
        // A new helper on every call, reading the same application database the library writes.
        return new ShakeDatabaseHelper(RuntimeEnvironment.getApplication(), new DbChangeSignals());
    }
}
