/*
 * Backs the ticket inspection screen. At construction it publishes a list state with a heading, a
 * subtitle and a menu built from the report, and starts relaying the unread-tickets flow into
 * unreadFlag. Each menu item's click callback pushes data into one of the event fields:
 * navigation, crash details or metadata texts. Which buttons appear depends on the report's
 * activity history and crash flag.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlinx.coroutines.launch

internal class InspectTicketViewModel(
        application: Application,
        private val shakeReport: ShakeReport,
        private val getUserUseCase: GetUserUseCase?,
        private val reportFormatter: ReportPreviewFormatter?,
        private val observeUnreadTicketsUseCase: ObserveUnreadTicketsUseCase?
) : AndroidViewModel(application) {

    /**
     * Holds the whole screen list. In this class it is set only by setMenuItems, during init.
     */
    val screenState = MutableLiveData<ListScreenState>()

    val activityHistoryNavigation = SingleEventLiveData<Boolean>()

    val crashDetails = SingleEventLiveData<List<LabeledText>>()

    val metadataItems = SingleEventLiveData<List<LabeledText>>()

    val unreadFlag = SingleEventLiveData<Boolean>()

    /**
     * Runs at construction, so screenState already holds a value when the first observer attaches.
     */
    init {
        setup()
    }

    private fun setup() {
        setMenuItems()
        setupUnreadBannerVisibility()
    }

    private fun setMenuItems() {
        val options = ListScreenState()

        // The add order defines the rows: heading, then subtitle, then the menu panel as the third
        // row.
        options.items.add(TextHeadingItem(R.string.shake_sdk_inspect_ticket_title, "", -1, ""))
        options.items.add(ErrorResult(R.string.shake_sdk_inspect_ticket_subtitle, null))
        options.items.add(ListItem(buildMenuItems(), -1, ""))

        screenState.value = options
    }

    private fun buildMenuItems(): List<PanelItem> {
        val menuItems = ArrayList<PanelItem>()

        // Merges all seven history categories into one list. A null category adds nothing, and a
        // null history leaves the list empty.
        val events =
                ArrayList<ActivityHistoryEvent>().apply {
                    shakeReport.activityHistory?.let { activityHistory ->
                        addAll(activityHistory.touchEvents ?: emptyList())
                        addAll(activityHistory.networkRequests ?: emptyList())
                        addAll(activityHistory.systemEvents ?: emptyList())
                        addAll(activityHistory.activityEvents ?: emptyList())
                        addAll(activityHistory.notificationEvents ?: emptyList())
                        addAll(activityHistory.logEvents ?: emptyList())
                        addAll(activityHistory.consoleLogEvents ?: emptyList())
                    }
                    // Skips sorting for zero or one event, since the order cannot change.
                    if (size > 1) {
                        sortWith(TimestampComparator())
                    }
                }
        // The button label is the merged event count; for example, 4 touch events and 2 log events
        // give "6".
        if (events.size > 0) {
            menuItems.add(
                    PanelItem(
                            null,
                            R.drawable.shake_sdk_ic_activity_history,
                            null,
                            R.string.shake_sdk_inspect_ticket_activity_button,
                            null,
                            null,
                            events.size.toString()
                    ) {
                        onActivityHistoryPressed()
                    }
            )
        }

        // The metadata button is added unconditionally, with an empty label.
        menuItems.add(
                PanelItem(
                        null,
                        R.drawable.shake_sdk_ic_metadata,
                        null,
                        R.string.shake_sdk_inspect_ticket_metadata_button,
                        null,
                        null,
                        ""
                ) { onMetadataPressed() }
        )

        if (shakeReport.isCrashReport) {
            menuItems.add(
                    PanelItem(
                            null,
                            R.drawable.shake_sdk_ic_crash_detected,
                            null,
                            R.string.shake_sdk_inspect_ticket_crash_button,
                            null,
                            null,
                            ""
                    ) { onCrashPressed() }
            )
        }

        return menuItems
    }

    private suspend fun buildMetadataItems(): List<LabeledText> {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Without getUserUseCase the user is null, and the user metadata ends up as "/".
        val user = getUserUseCase?.execute()

        // Without a formatter, the automatically collected data section is an empty string.
        val previewJson =
                reportFormatter?.buildPreviewJson(
                        ReportPreviewFormatter.ReportPreviewParams(shakeReport)
                )
                        ?: ""

        var ticketMetadataValue = gson.toJson(shakeReport.metadata)
        var userMetadataValue = gson.toJson(user?.metadata)

        // User metadata falls back to "/" when it is null or empty. Ticket metadata falls back
        // only when it is non-null and empty, so a null ticket map keeps whatever Gson produced.
        if (user?.metadata.isNullOrEmpty()) {
            userMetadataValue = "/"
        }
        if (shakeReport.metadata?.isEmpty() == true) {
            ticketMetadataValue = "/"
        }

        return arrayListOf(
                LabeledText(R.string.shake_sdk_ticket_metadata_title, ticketMetadataValue),
                LabeledText(R.string.shake_sdk_user_metadata_title, userMetadataValue),
                LabeledText(
                        R.string.shake_sdk_automatically_collected_data_title,
                        previewJson
                )
        )
    }

    private fun buildCrashDetails(): ArrayList<LabeledText> {
        return arrayListOf(
                LabeledText(
                        R.string.shake_sdk_activity_history_detail_crash,
                        shakeReport.stackTrace ?: ""
                )
        )
    }

    private fun setupUnreadBannerVisibility() {
        // Without an observeUnreadTicketsUseCase nothing is collected and unreadFlag never emits.
        viewModelScope.launch {
            val unreadFlow =
                    observeUnreadTicketsUseCase?.execute()
                            ?: return@launch
            // Each emission overwrites unreadFlag. Collection lasts until viewModelScope is
            // cancelled when the ViewModel is cleared.
            unreadFlow.collect { hasUnreadTickets ->
                unreadFlag.value = hasUnreadTickets
            }
        }
    }

    private fun onActivityHistoryPressed() {
        activityHistoryNavigation.value = true
    }

    private fun onCrashPressed() {
        // The list is rebuilt on every press; a missing stack trace yields an empty string.
        crashDetails.value = buildCrashDetails()
    }

    private fun onMetadataPressed() {
        // Launched in viewModelScope because buildMetadataItems is a suspend function; every press
        // starts a fresh build.
        viewModelScope.launch { metadataItems.value = buildMetadataItems() }
    }

    private class TimestampComparator : Comparator<ActivityHistoryEvent> {
        override fun compare(o1: ActivityHistoryEvent, o2: ActivityHistoryEvent): Int {
            // The arguments are swapped to sort newest first; for example, timestamps 5 and 9 come
            // out as 9, 5.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}
