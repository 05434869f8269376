/*
 * Cancels the chat notifications for one ticket. It matches active notifications whose id equals
 * the ticket id's hash code and whose tag equals the channel id string, then cancels each one by
 * that tag and id.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import com.syvinor.shake.R

internal class DismissTicketNotifications(
    private val context: Context
) : SuspendUseCase<DismissTicketNotifications.DismissParams, Unit>() {

    override suspend fun execute(params: DismissParams?) {
        val channelId = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ticketNotifications = notificationManager.activeNotifications
            .filter { it.id == (params?.ticketId?.hashCode() ?: 0) }
            .filter { it.tag == channelId }

        ticketNotifications.forEach { notificationManager.cancel(channelId, it.id) }
    }

    suspend fun dismissTicketNotifications(params: DismissParams) = execute(params)

    data class DismissParams(val ticketId: String)
}
