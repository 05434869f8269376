/*
 * Shows an incoming chat message as a notification with an inline reply action. show launches
 * execute on the use case scope. execute drops the message when no user is stored, when the stored
 * user is not the recipient, or when ShakeSdkState.userName equals the ticket id. It then creates
 * the channel on Android O and later, and builds and posts the notification on the main thread.
 * Notifications are keyed by the hash of the ticket id, so a new message for the same ticket
 * replaces the earlier one. findActiveNotification lets the earlier messages carry over into the
 * new notification.
 */
package com.syvinor.shake.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.syvinor.shake.R
import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.ui.ChatLauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChatNotificationPresenter(
    private val context: Context,
    private val userRepository: UserRepository
) : SuspendUseCase<ChatNotificationPresenter.ChatNotificationEvent, Unit>() {
    /**
     * Resolved once at construction and reused for both the channel and the builder.
     */
    private val channelId = context.getString(R.string.shake_sdk_chat_notifications_channel_id)
    private val channelName = context.getString(R.string.shake_sdk_chat_notifications_channel_name)

    override suspend fun execute(parameters: ChatNotificationEvent?) {
        Logger.debug("Showing chat notification.")

        val chatNotification = parameters?.chatNotification

        val userId = userRepository.getStoredUser()?.userId
        if (userId.isNullOrEmpty()) {
            Logger.debug("User is not registered. Skipping chat notification.")
            return
        }

        // When parameters is null, the left side is null and differs from the non-empty userId, so
        // execution returns here. Past this check, chatNotification is non-null.
        if (chatNotification?.userId != userId) {
            Logger.debug("User is not recipient. Skipping chat notification.")
            return
        }

        if (ShakeSdkState.userName == chatNotification.id) {
            Logger.debug("Chat screen is opened. Skipping chat notification.")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called for every message; asking to create an existing channel id again does not
            // replace it.
            createChannel()
        }

        // Building and posting run on the main dispatcher, while the filtering above runs on
        // whatever dispatcher execute was called from.
        withContext(Dispatchers.Main) {
            postNotification(chatNotification)
        }
    }

    /**
     * Returns at once; the filtering and posting happen later, inside scope.
     */
    fun show(params: ChatNotificationEvent?) {
        scope.launch {
            execute(params)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).also {
            it.setShowBadge(false)
            // The channel is therefore created with high importance, overriding the default value
            // passed to the constructor.
            it.importance = NotificationManager.IMPORTANCE_HIGH
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(channel)
    }

    private fun postNotification(chatNotification: ChatNotification) {
        val notification = buildNotification(chatNotification)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The tag is the channel id and the id is the hash of the ticket id.
        // findActiveNotification matches on the id only.
        notificationManager.notify(
            context.getString(R.string.shake_sdk_chat_notifications_channel_id),
            chatNotification.id.hashCode(),
            notification
        )
    }

    private fun buildNotification(chatNotification: ChatNotification): Notification {
        val intent = Intent(context, ChatLauncherActivity::class.java).also {
            it.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            it.putExtra("ticket_id", chatNotification.id)
            it.putExtra("user_id", chatNotification.userId)
            it.putExtra("message", chatNotification.message)
            it.putExtra("ticket_title", chatNotification.title)
            // A random action makes each content intent differ from the last one. Without it, an
            // immutable PendingIntent with the same request code would be handed back with the
            // extras from an earlier message.
            it.action = Math.random().toString()
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            chatNotification.id.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // -- Direct reply code
        // Key for the string that's delivered in the action's intent.
        val keyTextReply = "key_text_reply"
        // This intent carries only the ticket id; the typed text arrives separately under
        // key_text_reply.
        val receiverIntent = Intent(context, NotificationReceiver::class.java)
        receiverIntent.putExtra("ticket_id", chatNotification.id)

        // Mutable flag on Android 12+
        val replyPendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_MUTABLE lets the system add the RemoteInput result on Android 12 and later.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same request
            // code.
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val remoteInput = RemoteInput.Builder(keyTextReply).build()
        // One request code per ticket, so each notification's reply keeps its own ticket id.
        val replyPendingIntent = PendingIntent.getBroadcast(
            context, chatNotification.id.hashCode(), receiverIntent, replyPendingIntentFlags
        )

        val inlineAction = NotificationCompat.Action.Builder(
            R.drawable.shake_sdk_ic_invoke_report_icon,
            context.getString(R.string.shake_sdk_direct_reply_label), replyPendingIntent
        )
            .addRemoteInput(remoteInput)
            .build()
        // -- End direct reply code

        val icon = MetaDataReader.INSTANCE.getMetaDataInt(context, "com.syvinor.chat_notification_icon")
            ?: R.drawable.shake_sdk_ic_notification_chat_message

        // This is a string resource id taken from manifest metadata, with a fallback when it is
        // absent. It resolves to the sender name shown for each message.
        val title = MetaDataReader.INSTANCE.getMetaDataInt(context, "com.syvinor.chat_notification_title")
            ?: R.string.shake_sdk_notification_sender_name

        val from = Person.Builder()
            .setKey("operatorId")
            .setName(context.getString(title))
            .build()

        // Reusing the active style keeps earlier messages for this ticket in the new notification.
        // Otherwise a new group conversation is started, titled with the ticket title.
        val messagingStyle = findActiveNotification(context, chatNotification.id) ?: run {
            NotificationCompat.MessagingStyle(from)
                .setConversationTitle(chatNotification.title)
                .setGroupConversation(true)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icon)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(
                messagingStyle.addMessage(
                    chatNotification.message,
                    System.currentTimeMillis(),
                    from
                )
            )

        notificationBuilder.addAction(inlineAction)
        return notificationBuilder.build()
    }

    private fun findActiveNotification(context: Context, key: String): NotificationCompat.MessagingStyle? {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Returns null when no active notification has this id or when its notification yields no
        // messaging style.
        notificationManager.activeNotifications.firstOrNull { it.id == key.hashCode() }?.let {
            return it.notification?.let { notification ->
                NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
            }
        }
        return null
    }

    data class ChatNotificationEvent(val chatNotification: ChatNotification)
}
