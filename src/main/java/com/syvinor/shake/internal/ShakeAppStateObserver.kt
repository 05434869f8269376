package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Counts the unread chat messages and publishes each new count to the unread messages listener
 * set with Shake.setUnreadChatMessagesListener.
 */
internal class ShakeAppStateObserver(private val ticketRepository: TicketRepository) {

    /**
     * Nothing in this class cancels the scope, so a started collection runs as long as the
     * process.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    @Volatile
    var unreadMessagesCount: Int = 0
        private set

    /**
     * Each call launches another collector, so calling it twice notifies the listener twice per
     * change.
     */
    fun start() {
        scope.launch {
            // A message counts as unread only when read equals false. After distinctUntilChanged,
            // counts 3, 3, 2 notify 3 and then 2.
            ticketRepository.observeStoredChatMessages()
                .map { messages -> messages.count { it.read == false } }
                .distinctUntilChanged()
                .collect { count ->
                    unreadMessagesCount = count
                    // The listener is app code, so it is called on the main thread.
                    withContext(Dispatchers.Main) {
                        // The listener is looked up on every change, so one set or replaced later
                        // still gets the next count.
                        ShakeSdkState.getUnreadListener()?.onUnreadMessagesCountChanged(count)
                    }
                }
        }
    }
}
