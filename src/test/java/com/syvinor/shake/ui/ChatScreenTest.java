package com.syvinor.shake.ui;

import static com.syvinor.shake.ui.HomeScreenTest.open;
import static com.syvinor.shake.ui.HomeScreenTest.screen;
import static com.syvinor.shake.ui.HomeScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.JsonObject;
import com.syvinor.shake.R;
import com.syvinor.shake.Shake;
import com.syvinor.shake.ShakeScreen;
import com.syvinor.shake.ShakeServerTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenTest extends ShakeServerTest {

    /** Types the message and taps send, past SafeClickListener's one-second lockout. */
    static void send(ShakeActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.shake_sdk_send_message_input)).setText(message);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.shake_sdk_send_message_button).performClick();
    }

    /** Registers a user, starts a new chat with the message and waits for its ticket's chat. */
    static ShakeActivity newChat(String message) {
        Shake.registerUser("u1");
        await("user synced", () -> serverState().getAsJsonArray("users").size() == 1);
        ShakeActivity activity = open(ShakeScreen.CHAT);
        assertEquals("com.syvinor.shake.internal.ChatFragment2", screen(activity).getClass().getName());
        send(activity, message);
        await("ticket created", () -> serverState().getAsJsonArray("tickets").size() == 1);
        await("its chat opened", () -> screen(activity).getClass().getName().equals("com.syvinor.shake.internal.ChatFragment"));
        return activity;
    }

    static JsonObject ticket() {
        return serverState().getAsJsonArray("tickets").get(0).getAsJsonObject();
    }

    @Test
    public void aNewChatCreatesTheTicketAndRepliesGoBothWays() throws IOException {
        ShakeActivity activity = newChat("Hello, the app froze on checkout");
        assertEquals("Hello, the app froze on checkout", ticket().getAsJsonArray("messages").get(0).getAsJsonObject().get("message").getAsString());
        await("message shown", () -> texts(activity.findViewById(R.id.shake_sdk_chat_screen_recyclerview)).contains("froze on checkout"));

        // The ticket's chat keeps send off while the message is empty.
        ImageButton sendButton = activity.findViewById(R.id.shake_sdk_send_message_button);
        assertFalse(sendButton.isEnabled());
        ((EditText) activity.findViewById(R.id.shake_sdk_send_message_input)).setText("Hi");
        assertTrue(sendButton.isEnabled());

        send(activity, "It happens every time");
        await("reply on server", () -> ticket().getAsJsonArray("messages").toString().contains("It happens every time"));
        HomeScreenTest.savePng(activity, "chat.png");
    }

}
