package com.syvinor.shake.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the direct reply typed into a chat notification and sends it to the ticket. The
 * notification is then dismissed, which also ends the reply's progress indicator.
 */
internal class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras return before goAsync, so no pending result is left open.
        val ticketId = intent.getStringExtra("ticket_id") ?: return
        // The key is the one ChatNotificationPresenter gives the RemoteInput.
        val message = RemoteInput.getResultsFromIntent(intent)
            ?.getCharSequence("key_text_reply")?.toString() ?: return
        val sendTicketMessage = ServiceLocator.getSendTicketMessage() ?: return

        // goAsync keeps the broadcast alive past onReceive. finish must run in finally, or the
        // receiver stays held until the system times it out.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                sendTicketMessage.sendMessage(SendTicketMessage.SendMessageParams(ticketId, message))
                // Runs only after a send that did not throw. A throw skips it and goes straight to
                // finally.
                ServiceLocator.getDismissTicketNotifications()
                    ?.dismissTicketNotifications(DismissTicketNotifications.DismissParams(ticketId))
            } finally {
                pendingResult.finish()
            }
        }
    }
}
