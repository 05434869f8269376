/*
 * Tests the chat screens with a registered user against the stub server. Starting a new chat
 * creates a ticket whose first message is the typed text, then switches to that ticket's chat, and
 * replies travel both ways. An agent reply arriving while the chat is open is shown and marked
 * read on the server. A reply sent while the server is stopped is shown as failed, then resent by
 * a tap once the server is back.
 */
package com.syvinor.shake.ui;

import static com.syvinor.shake.ui.HomeScreenTest.open;
import static com.syvinor.shake.ui.HomeScreenTest.screen;
import static com.syvinor.shake.ui.HomeScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeScreen;
import com.syvinor.shake.ShakeServerTest;
import com.syvinor.shake.StubCalls;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenTest extends ShakeServerTest {

    /** Types the message and taps send, past SafeClickListener's one-second lockout. */
    static void send(ShakeActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.shake_sdk_send_message_input)).setText(message);
        // The shadow clock jumps two seconds on every send, so two sends in a row never fall
        // within one second of each other.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.shake_sdk_send_message_button).performClick();
    }

    /** Registers a user, starts a new chat with the message and waits for its ticket's chat. */
    static ShakeActivity newChat(String message) {
        Shake.registerUser("u1");
        // Waits until the user exists on the server before opening chat. The ticket count is taken
        // so the new ticket can be detected as that count plus one.
        await("user synced", () -> serverState().getAsJsonArray("users").size() == 1);
        int tickets = serverState().getAsJsonArray("tickets").size();
        ShakeActivity activity = open(ShakeScreen.CHAT);
        assertEquals("com.syvinor.shake.internal.NewChatFragment", screen(activity).getClass().getName());
        send(activity, message);
        await("ticket created", () -> serverState().getAsJsonArray("tickets").size() == tickets + 1);
        // Once the ticket exists, NewChatFragment gives way to ChatFragment for it; the wait
        // covers that handoff on the main looper.
        await("its chat opened", () -> screen(activity).getClass().getName().equals("com.syvinor.shake.internal.ChatFragment"));
        return activity;
    }

    /** The newest ticket on the server. */
    static JsonObject ticket() {
        JsonArray tickets = serverState().getAsJsonArray("tickets");
        // The last element of the server's list is taken as the newest. With no tickets, get(-1)
        // throws.
        return tickets.get(tickets.size() - 1).getAsJsonObject();
    }

    @Test
    public void aNewChatCreatesTheTicketAndRepliesGoBothWays() throws IOException {
        ShakeActivity activity = newChat("Hello, the app froze on checkout");
        assertEquals("Hello, the app froze on checkout", ticket().getAsJsonArray("messages").get(0).getAsJsonObject().get("message").getAsString());
        await("message shown", () -> texts(activity.findViewById(R.id.shake_sdk_chat_screen_recyclerview)).contains("froze on checkout"));

        // The ticket's chat keeps send off while the message is empty.
        ImageButton sendButton = activity.findViewById(R.id.shake_sdk_send_message_button);
        // With the input empty, send starts disabled. Setting text enables it without any click.
        assertFalse(sendButton.isEnabled());
        ((EditText) activity.findViewById(R.id.shake_sdk_send_message_input)).setText("Hi");
        assertTrue(sendButton.isEnabled());

        send(activity, "It happens every time");
        await("reply on server", () -> ticket().getAsJsonArray("messages").toString().contains("It happens every time"));
    }

    @Test
    public void anAgentReplyAppearsInTheOpenChatWhichMarksItRead() throws IOException {
        ShakeActivity activity = newChat("Hello, the app froze on checkout");
        // The agent's reply is sent only once the ticket's user shows among the server's connected
        // users, so the open chat's connection is there to receive it.
        await("chat socket connected", () -> serverState().getAsJsonArray("connected_users").toString().contains(ticket().get("user_id").getAsString()));
        StubCalls.agentReply(ticket().get("id").getAsString(), "Which version of the app?");
        await("reply shown", () -> texts(activity.findViewById(R.id.shake_sdk_chat_screen_recyclerview)).contains("Which version of the app?"));
        // Read is checked by the absence of any "read":false in the messages' JSON, meaning no
        // message is left unread.
        await("ticket read on server", () -> !ticket().getAsJsonArray("messages").toString().contains("\"read\":false"));
        // Runs the first draw pass by hand before the picture is saved.
        draw(activity);
        HomeScreenTest.savePng(activity, "chat.png");
    }

    @Test
    public void aReplyFailedWhileTheServerIsDownIsResentByATap() throws IOException {
        ShakeActivity activity = newChat("Hello, the app froze on checkout");
        View chat = activity.findViewById(R.id.shake_sdk_chat_screen_recyclerview);
        String failed = activity.getString(R.string.shake_sdk_chat_message_failed);
        // Stopping the server makes the send fail. The finally restarts it on the same ports even
        // if the wait times out, so the tap below and stopServer still find it running.
        server.stop();
        try {
            send(activity, "Offline reply");
            await("reply failed", () -> texts(chat).contains(failed));
        } finally {
            server.start(API_PORT, SOCKET_PORT);
        }
        // Tapping the failed row resends it. The second wait shows the failure text goes away once
        // the server has the message.
        HomeScreenTest.tap(chat, "Offline reply");
        await("reply resent", () -> ticket().getAsJsonArray("messages").toString().contains("Offline reply"));
        await("failure cleared", () -> !texts(chat).contains(failed));
    }

}
