package com.syvinor.shake.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Fetches the synced user's tickets changed since the newest stored activity, and shows a chat
 * notification for each ticket with an unread message. The returned job completes when the fetch
 * is done.
 */
internal class FetchTicketsUseCase(
    private val ticketsFetchTimeStore: TicketsFetchTimeStore,
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository,
    private val tokenStore: TokenStore,
    private val chatNotificationPresenter: ChatNotificationPresenter,
) : ScopedTask<Unit, Job>() {

    // Fetches run one at a time, so two fetches started together do not both notify the same
    // message.
    private val mutex = Mutex()

    /**
     * Each call launches its own coroutine; a second call waits on the mutex rather than being
     * dropped.
     */
    override fun execute(params: Unit?): Job = scope.launch {
        mutex.withLock {
            val userId = userRepository.getStoredUser()?.userId
            // Nothing is fetched for a missing user or empty id.
            if (userId.isNullOrEmpty()) return@launch

            // The since-timestamp is read inside the lock, after any earlier fetch has stored its
            // tickets.
            val notifications = ticketRepository.fetchAndStoreTickets(userId, ticketRepository.nextFetchTimestamp())
            // Saved only after fetchAndStoreTickets returns, so a fetch that throws keeps the
            // previous time.
            ticketsFetchTimeStore.saveTicketsFetchTime(System.currentTimeMillis())

            // With a push token the server sends these messages as push notifications, which the
            // app shows through Shake.showChatNotification, so they are not shown twice.
            if (tokenStore.getToken() != null) return@launch
            notifications.forEach { chatNotification ->
                chatNotificationPresenter.execute(ChatNotificationPresenter.ChatNotificationEvent(chatNotification))
            }
        }
    }
}
