/*
 * Backs the new-chat screen: sendMessage shows the message as a pending item, sends it with the
 * report and publishes the reply in result. From construction on, the latest user and the
 * unread-tickets flag are observed in viewModelScope, and the user is cached only for sendMessage
 * to read. Any of the three use cases may be null, and then its step does nothing.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NewChatViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val sendMessageUseCase: SendChatReportUseCase?,
    private val unreadTickets: ObserveUnreadTicketsUseCase?,
    private val userDataSource: UserFlowUseCase?
) : AndroidViewModel(application) {

    /**
     * Only sendMessage sets this and nothing here clears it, so each later updateState keeps the
     * item marked as sending.
     */
    private var pendingMessage: String? = null
    private var user: User? = null

    /**
     * List of displayed messages.
     */
    val state = MutableLiveData<ListScreenState>()

    /**
     * Whether there are unread tickets, for the toolbar badge.
     */
    val unreadEvent = SingleEventLiveData<Boolean>()

    /**
     * Result of sending the message.
     */
    val result = SingleEventLiveData<String>()

    /**
     * Handle message sent.
     */
    val messageSent = SingleEventLiveData<Boolean>()

    /**
     * Starts observing the user and the unread tickets, then publishes an empty screen state.
     */
    init {
        observeUser()
        observeUnreadTickets()
        updateState()
    }

    /**
     * Builds a new state on each call; with no pending message the list is empty.
     */
    private fun updateState() {
        val state = ListScreenState()
        pendingMessage?.let {
            state.items.add(
                ChatMessageItem("", it, "", false, false, R.string.shake_sdk_new_chat_sending, false, null, -1, "")
            )
        }
        this.state.value = state
    }

    private fun markMessageSent() {
        messageSent.value = true
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            unreadTickets?.execute()?.collect {
                unreadEvent.value = it
            }
        }
    }

    private fun observeUser() {
        viewModelScope.launch {
            userDataSource?.execute()?.collect {
                user = it
            }
        }
    }

    /**
     * Sends message over the network.
     */
    fun sendMessage(message: String) {
        // With no known user id, which includes the case where the user flow has not emitted yet,
        // messageSent fires at once; the send still goes ahead.
        if (user?.userId.isNullOrEmpty()) {
            markMessageSent()
        }

        pendingMessage = message
        updateState()

        viewModelScope.launch {
            try {
                // With no use case, the pending item stays on screen and no result is published.
                sendMessageUseCase ?: return@launch

                val params = SendChatReportUseCase.SendParams(shakeReport, message)
                val reply = sendMessageUseCase.sendReport(params)
                withContext(Dispatchers.Main) {
                    result.value = reply
                }
            } catch (error: Exception) {
                withContext(Dispatchers.Main) {
                    markMessageSent()
                }
            }
        }
    }
}
