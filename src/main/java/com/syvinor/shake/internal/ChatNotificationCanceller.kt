/*
 * Cancels each of this app's currently shown notifications whose tag equals the chat notification
 * channel id string. Other notifications are left alone.
 */
package com.syvinor.shake.internal

import android.app.NotificationManager
import android.content.Context
import com.syvinor.shake.R

class ChatNotificationCanceller(private val context: Context) : UseCase<Unit, Unit>() {

    override fun execute(input: Unit?) {
        val tag = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = notificationManager.activeNotifications
        // The tag match is exact, so notifications posted without a tag have a null tag and are
        // skipped.
        val myNotifications = notifications.filter { it.tag == tag }
        myNotifications.forEach { notification ->
            notificationManager.cancel(tag, notification.id)
        }
    }

}
