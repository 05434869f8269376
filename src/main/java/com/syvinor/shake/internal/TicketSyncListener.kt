package com.syvinor.shake.internal

import com.syvinor.shake.internal.helpers.BackgroundObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TicketSyncListener(
    private val backgroundObserver: BackgroundObserver,
    private val ticketRepository: TicketRepository,
    private val userRepository: UserRepository
) : BackgroundListener {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Each return to foreground sends the read state of tickets not yet synced for the stored
     * user's server id, if any.
     */
    override fun onForeground() {
        scope.launch {
            val user = userRepository.getStoredUser()
            user?.userId?.let {
                ticketRepository.sendPendingTicketReads(it)
            }
        }
    }

    override fun onBackground() {
        // do nothing
    }

    /**
     * Registers the listener before observing starts.
     */
    fun startObserving() {
        backgroundObserver.addListener(this)
        backgroundObserver.observe()
    }
}
