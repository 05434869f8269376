/*
 * Drives a ticket chat screen: construction cancels the given job, dismisses the ticket's
 * notifications, and starts coroutines that collect the ticket, its messages, the participants and
 * a boolean status. Messages and participants are shared state, and any update to either rebuilds
 * the whole item list and publishes it as a new ListScreenState. Each messages update also marks
 * the ticket read. Typed text is kept in draft by onMessageChanged and sent by sendAttachment.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class TicketChatViewModel(
    application: Application,
    private val ticketId: String,
    private val mobileMessageMapper: ChatMessageMapper?,
    private val chatMessageMapper: ReceivedMessageMapper?,
    private val ticketSource: LoadTicketUseCase?,
    private val messagesSource: ObserveTicketMessagesUseCase?,
    private val participantsSource: ChatParticipantsUseCase?,
    private val statusSource: ObserveUnreadTicketsUseCase?,
    private val messageSender: DismissTicketNotifications?,
    private val attachmentSender: SendTicketMessage?,
    private val sendMessageUseCase: ResendMessageUseCase?,
    private val markTicketReadUseCase: MarkTicketReadUseCase?,
    private val loadJob: Job?,
) :
    AndroidViewModel(application) {

    val messagesData: MutableLiveData<ListScreenState> = MutableLiveData()
    val ticketData: MutableLiveData<Ticket> = MutableLiveData()
    val sendEnabled: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val uploading: SingleEventLiveData<Boolean> = SingleEventLiveData()
    /**
     * Replaced wholesale by the collectors and read only by buildItems, so a list is never edited
     * in place.
     */
    private var messages: List<ChatMessage> = mutableListOf()
    private var participants: List<ChatParticipant> = mutableListOf()
    private var draft: String = ""

    init {
        cancelLoad()
        sendPending()
        observeTicket()
        observeMessages()
        observeParticipants()
        observeStatus()
        // Runs while both lists are still empty, so observers first see an empty ListScreenState
        // until a flow emits.
        publishItems()
    }

    private fun buildItems(): List<BaseItem> {
        val items = mutableListOf<BaseItem>()
        messages.forEach { message ->
            val sender = participants.firstOrNull { it.id == message.senderId }
            // A message whose senderId matches no participant gets a null sender and falls to the
            // received-message mapper.
            val item = if (sender?.role == "MOBILE_SDK") {
                mobileMessageMapper?.createMessageItem(message, ::syncMessage)
            } else {
                chatMessageMapper?.map(message)
            }
            // A null mapper or a null mapping result drops the message from the list.
            item?.let { items.add(it) }
        }
        // Flag where each run of items with the same view type starts and ends
        items.forEachIndexed { index, item ->
            val before = items.getOrNull(index - 1)
            val after = items.getOrNull(index + 1)
            // For view types A, A, A, B, the second A gets isPending false and isSeen false, the
            // third A gets isPending false and isSeen true, and B gets isPending true.
            val samePrev = before?.viewType == item.viewType
            val sameNext = after?.viewType == item.viewType
            (item as? ChatMessageItem)?.apply {
                isPending = !samePrev
                isSeen = !sameNext
            }
            (item as? LogLineItem)?.apply {
                isExpanded = !samePrev
                isChecked = !sameNext
            }
        }
        return items
    }

    private fun publishItems() {
        // A fresh ListScreenState is built on every publish instead of mutating the previous one.
        ListScreenState()
            .apply { items.addAll(buildItems()) }
            .also { messagesData.value = it }
    }

    /**
     * Passed to the mobile mapper as a callback, so items built there can trigger a resend of the
     * given string.
     */
    private fun syncMessage(message: String) {
        viewModelScope.launch {
            // The use case receives the string exactly as the item passed it, with no ticketId
            // attached.
            sendMessageUseCase?.resendMessage(ResendMessageUseCase.ResendMessageParams(message))
        }
    }

    private fun sendPending() {
        viewModelScope.launch {
            messageSender?.dismissTicketNotifications(DismissTicketNotifications.DismissParams(ticketId))
        }
    }

    private fun cancelLoad() {
        loadJob?.cancel()
    }

    private fun markRead() {
        viewModelScope.launch {
            markTicketReadUseCase?.markTicketRead(MarkTicketReadUseCase.MarkTicketReadParams(ticketId))
        }
    }

    private fun observeMessages() {
        viewModelScope.launch {
            messagesSource?.execute(ObserveTicketMessagesUseCase.ObserveTicketMessagesParams(ticketId))?.collect {
                messages = it
                // Rebuilds every item, not just the new ones, because run flags depend on
                // neighbours.
                publishItems()
                // Runs on every emission, so each update of the ticket's messages launches a new
                // mark-read call.
                markRead()
            }
        }
    }

    private fun observeParticipants() {
        viewModelScope.launch {
            participantsSource?.execute()?.collect {
                participants = it
                publishItems()
            }
        }
    }

    private fun observeTicket() {
        viewModelScope.launch {
            ticketSource?.loadTicket(LoadTicketUseCase.LoadTicketParams(ticketId))?.collect {
                ticketData.value = it
            }
        }
    }

    private fun observeStatus() {
        viewModelScope.launch {
            statusSource?.execute()?.collect {
                uploading.value = it
            }
        }
    }

    fun onMessageChanged(message: String) {
        draft = message
        // Whitespace-only text such as "  " disables sending, like an empty string.
        sendEnabled.value = !message.isBlank()
    }

    fun openTicket() {
        ShakeSdkState.setUserName(ticketId)
    }

    fun closeTicket() {
        ShakeSdkState.setUserName(null)
    }

    fun sendAttachment() {
        viewModelScope.launch {
            // Uses whatever draft holds when this runs; draft is not cleared here.
            attachmentSender?.sendMessage(SendTicketMessage.SendMessageParams(ticketId, draft))
        }
    }
}
