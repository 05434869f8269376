package com.syvinor.shake.ui;

import android.app.Activity;
import android.os.Bundle;

import com.syvinor.shake.internal.ChatNotificationHandler;
import com.syvinor.shake.internal.ServiceLocator;

/**
 * Started by a tap on a chat notification. It has no UI: it hands its intent to the chat
 * notification handler, which opens the ticket's chat, and finishes.
 */
public final class ChatLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is published by Shake.start; before that the tap is dropped.
        ChatNotificationHandler handler = ServiceLocator.getChatNotificationHandler();
        if (handler != null) {
            handler.handleNotificationTap(new ChatNotificationHandler.Params(getIntent()));
        }
        // Finishes on every path, including when there is no handler. This activity never stays on
        // the back stack; any chat screen is started by the handler.
        finish();
    }
}
