/*
 * Builds the SDK home screen as one list state and rebuilds it whenever the user, tickets or
 * pending conversations change. The init block publishes once, then starts three collectors in
 * viewModelScope; each stores its latest emission in a cached field and calls publishHomeItems,
 * which reads all three caches. Clicks become single events that the screen observes. Submit and
 * chat clicks run the invocation-data updater before posting their event. Any null dependency just
 * skips its part: a null flow source is never collected, and a null mapper adds no rows.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomeViewModel(
    application: Application,
    private val conversationItemMapper: PendingTicketItemMapper?,
    private val ticketItemMapper: TicketItemMapper?,
    private val refreshJob: FetchTicketsUseCase?,
    private val ticketsRepository: TicketsFlowUseCase?,
    private val conversationsRepository: PendingTicketsFlowUseCase?,
    private val userRepository: UserFlowUseCase?,
    private val sessionManager: InvocationDataUpdater?
) : AndroidViewModel(application) {

    /**
     * Replaced with a new ListScreenState on every publish, so observers always get the full list
     * rather than a diff.
     */
    val homeItems: MutableLiveData<ListScreenState> = MutableLiveData()
    val submitTicketEvent: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val ticketSelectedEvent: SingleEventLiveData<String?> = SingleEventLiveData()
    val startChatEvent: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val logoClickedEvent: SingleEventLiveData<Boolean> = SingleEventLiveData()

    /**
     * These three caches are written only by the observers and read by publishHomeItems, so each
     * rebuild combines the latest value of every flow.
     */
    private var tickets: List<Ticket> = emptyList()
    private var currentUser: User? = null
    private var conversations: List<Ticket> = emptyList()

    init {
        // Publishing before any flow emits shows the heading, actions and logo at once, with no
        // ticket rows and the chat action hidden because currentUser is still null.
        publishHomeItems()
        observeUser()
        observeTickets()
        observeConversations()
    }

    /**
     * Passed to the ticket mapper as the per-row click callback, so the event carries the pressed
     * ticket's id.
     */
    private fun onTicketPressed(id: String) {
        ticketSelectedEvent.value = id
    }

    private fun buildHomeActions(): List<PanelItem> {
        val actions = mutableListOf<PanelItem>()
        // A null homeActions list gives an empty action row. Actions keep the order set in the
        // configuration.
        for (action in ShakeSdkState.globalReportConfiguration.homeActions ?: emptyList()) {
            when (action) {
                is ShakeHomeSubmitAction -> {
                    actions.add(
                        PanelItem(
                            action.iconValue,
                            action.icon,
                            action.titleValue,
                            action.title,
                            action.subtitleValue,
                            action.subtitle,
                            "",
                            ::onSubmitTicketPressed
                        )
                    )
                }

                is ShakeHomeChatAction -> {
                    // The chat action is left out while the user id is null or empty, for example
                    // "". Because every user emission republishes the list, the action appears
                    // once a user with an id arrives.
                    if (currentUser?.userId.isNullOrEmpty()) continue

                    actions.add(
                        PanelItem(
                            action.iconValue,
                            action.icon,
                            action.titleValue,
                            action.title,
                            action.subtitleValue,
                            action.subtitle,
                            "",
                            ::onStartChatPressed
                        )
                    )
                }

                else -> {
                    // Other action types keep their own handler, so clicking them skips the
                    // session update and posts no event from this class.
                    actions.add(
                        PanelItem(
                            action.iconValue,
                            action.icon,
                            action.titleValue,
                            action.title,
                            action.subtitleValue,
                            action.subtitle,
                            "",
                            action.handler
                        )
                    )
                }
            }
        }
        return actions
    }

    private fun publishHomeItems() {
        val homeItems = ListScreenState()
        val config = ShakeSdkState.globalReportConfiguration
        val subtitle = config.homeSubtitle
        val subtitleValue = config.homeSubtitleValue
        // orEmpty turns a missing mapper into no rows.
        val conversationItems = conversationItemMapper?.mapTickets(conversations).orEmpty()
        val submitItems = ticketItemMapper?.mapTickets(tickets, ::onTicketPressed).orEmpty()
        // The order is fixed: heading, then subtitle, action row, conversations, tickets and
        // finally the logo.
        homeItems.items.add(TextHeadingItem(R.string.shake_sdk_home_title, "", -1, ""))
        homeItems.items.add(ErrorResult(subtitle, subtitleValue))
        homeItems.items.add(ListItem(buildHomeActions(), -1, ""))
        homeItems.items.addAll(conversationItems)
        homeItems.items.addAll(submitItems)
        homeItems.items.add(
            LogoItem(
                R.string.shake_sdk_logo_text,
                R.drawable.shake_sdk_ic_logo_small,
                ::onLogoPressed,
                -1,
                ""
            )
        )
        // LiveData.value must be set on the main thread. viewModelScope runs on the main
        // dispatcher, so the collectors that call this meet that rule.
        this.homeItems.value = homeItems
    }

    private fun observeConversations() {
        viewModelScope.launch {
            conversationsRepository?.execute()?.collect { conversationsFromDb ->
                conversations = conversationsFromDb.filterIsInstance<Ticket>()
                publishHomeItems()
                // The refresh runs after each conversations emission, once the list has been
                // republished.
                refreshJob?.execute()
            }
        }
    }

    private fun observeTickets() {
        viewModelScope.launch {
            ticketsRepository?.execute()?.collect { ticketsFromDb ->
                tickets = ticketsFromDb
                publishHomeItems()
            }
        }
    }

    private fun observeUser() {
        viewModelScope.launch {
            userRepository?.execute()?.collect { userFromDb ->
                currentUser = userFromDb
                publishHomeItems()
            }
        }
    }

    private fun onLogoPressed() {
        logoClickedEvent.value = true
    }

    private fun onStartChatPressed() {
        viewModelScope.launch {
            // The session data is updated before the event is posted, so the chat screen opens
            // only after this call returns. If sessionManager is null, the event is still posted.
            sessionManager?.execute()

            // Post the event on the main thread
            withContext(Dispatchers.Main) {
                this@HomeViewModel.startChatEvent.value = true
            }
        }
    }

    private fun onSubmitTicketPressed() {
        viewModelScope.launch {
            // Same order as the chat path: update the session data, then post the submit event.
            sessionManager?.execute()

            // Post the event on the main thread
            withContext(Dispatchers.Main) {
                this@HomeViewModel.submitTicketEvent.value = true
            }
        }
    }
}
