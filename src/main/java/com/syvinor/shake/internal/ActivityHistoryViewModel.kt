/*
 * Turns the activity history of one ShakeReport into a newest-first list of screen rows, and
 * republishes that list whenever a filter changes. Construction first starts collecting the
 * optional unread-ticket flow and then builds the list once, so items already holds a value when
 * the object exists. rebuildItems refills the shared events list from the report according to
 * seven boolean flags, sorts it, and maps each event to a row. Each row's click lambda builds
 * detail rows and posts them to the LiveData for that event type. exportActivityLog writes
 * whatever events currently holds, so an export follows the filters active at that moment.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.syvinor.shake.R
import com.syvinor.shake.internal.DateUtils.formatCurrentTime
import com.syvinor.shake.internal.DateUtils.formatForDisplay as formatTime
import com.syvinor.shake.internal.ViewExtensions.getAppName
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * Builds the activity-history list for one report and publishes detail rows, the unread-ticket flag and
 * exported log files through LiveData. Every filter starts enabled.
 */
internal class ActivityHistoryViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val logExporter: ActivityHistoryEventLogWriter?,
    private val observeUnreadTicketsUseCase: ObserveUnreadTicketsUseCase?
) : AndroidViewModel(application) {

    /**
     * Holds the whole row list; each rebuild assigns a newly created ListScreenState rather than
     * changing the old one.
     */
    val items = MutableLiveData<ListScreenState>()

    /**
     * Each detail stream carries a pair of a title string resource and label/value rows; a value
     * is set only when a row of the matching type is clicked.
     */
    val systemEventDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()
    val activityEventDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()
    val touchEventDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()
    val networkRequestDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()
    val logEventDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()
    val notificationEventDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()
    val consoleLogEventDetail = SingleEventLiveData<Pair<Int, List<LabeledText>>>()

    /**
     * Set only when a file exists at the computed export path after writing.
     */
    val exportFile = SingleEventLiveData<File>()
    /**
     * Fed by UnreadFlagCollector from the unread-ticket flow; it is never set when the use case is
     * null.
     */
    val unreadFlag = SingleEventLiveData<Boolean>()

    /**
     * These flags are read by rebuildItems and exposed through filterOptions. They change only
     * through setFilterEnabled and live only in this instance, so a new view model starts with
     * every category on.
     */
    private var userActionsEnabled = true
    private var screenEventsEnabled = true
    private var networkEnabled = true
    private var systemEventsEnabled = true
    private var notificationsEnabled = true
    private var logsEnabled = true
    private var consoleLogsEnabled = true

    /**
     * Holds the filtered, sorted events of the last rebuild; it is cleared and refilled each time
     * and is handed to the exporter as is.
     */
    private val events = mutableListOf<ActivityHistoryEvent>()

    /**
     * The collector starts before the first build. rebuildItems assigns items synchronously here,
     * so construction has to happen on the main thread, like every LiveData value assignment in
     * this class.
     */
    init {
        observeUnreadFlag()
        rebuildItems()
    }

    /**
     * Built anew on each read from the current flags; the ids 1 to 7 must match the cases in
     * setFilterEnabled, e.g. option 3 maps to networkEnabled.
     */
    val filterOptions: List<FilterOption>
        get() = mutableListOf(
            FilterOption(
                1,
                R.string.shake_sdk_activity_history_dialog_user_actions,
                userActionsEnabled
            ),
            FilterOption(
                2,
                R.string.shake_sdk_activity_history_dialog_screen_events,
                screenEventsEnabled
            ),
            FilterOption(
                3,
                R.string.shake_sdk_activity_history_dialog_network_traffic,
                networkEnabled
            ),
            FilterOption(
                4,
                R.string.shake_sdk_activity_history_dialog_system_events,
                systemEventsEnabled
            ),
            FilterOption(
                5,
                R.string.shake_sdk_activity_history_dialog_notifications,
                notificationsEnabled
            ),
            FilterOption(
                6,
                R.string.shake_sdk_activity_history_dialog_custom_logs,
                logsEnabled
            ),
            FilterOption(
                7,
                R.string.shake_sdk_activity_history_dialog_console_logs,
                consoleLogsEnabled
            )
        )

    // -- Formatting --

    private fun buildActivityRows(event: ActivityEvent): ArrayList<LabeledText> {
        // Every row builder pairs one value with the display-formatted timestamp; these lists are
        // used only by the publishers below.
        val timestamp = formatTime(event.timestamp)
        return arrayListOf(
            LabeledText(R.string.shake_sdk_activity_history_screen_value, event.activity),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    /**
     * Drops the first 11 characters of the message, as the list row does; this expects a message
     * at least 11 characters long, since substring throws otherwise.
     */
    private fun buildConsoleLogRows(event: ConsoleLogEvent): ArrayList<LabeledText> {
        val timestamp = formatTime(event.timestamp)
        return arrayListOf(
            LabeledText(
                R.string.shake_sdk_activity_history_screen_value,
                event.message.substring(11)
            ),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    private fun buildLogRows(event: LogEvent): ArrayList<LabeledText> {
        val timestamp = formatTime(event.timestamp)
        return arrayListOf(
            LabeledText(R.string.shake_sdk_activity_history_screen_value, event.message),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    /**
     * Creates a pretty-printing Gson on each call and passes headers and bodies through toJson, so
     * a body held as a String comes out quoted and escaped as JSON.
     */
    private fun buildNetworkRows(request: NetworkRequest): ArrayList<LabeledText> {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val prettyRequestHeaders = gson.toJson(request.requestHeaders)
        val prettyResponseHeaders = gson.toJson(request.responseHeaders)
        val prettyResponseBody = gson.toJson(request.responseBody)

        val requestBodyRaw = request.requestBody
        // A null or empty request body is shown as "/" instead of being serialised.
        val prettyRequestBody = if (requestBodyRaw.isNullOrEmpty()) {
            "/"
        } else {
            gson.toJson(requestBodyRaw)
        }

        // Divides in floating point, e.g. a duration of 1250 becomes "1.25 s".
        val durationSecs = request.duration / 1000f
        val timestamp = formatTime(request.timestamp)

        return arrayListOf(
            LabeledText(R.string.shake_sdk_network_log_url_title, request.url),
            LabeledText(R.string.shake_sdk_network_log_method_title, request.method),
            LabeledText(R.string.shake_sdk_network_log_status_title, request.statusCode),
            LabeledText(R.string.shake_sdk_network_log_duration_title, "$durationSecs s"),
            LabeledText(R.string.shake_sdk_network_log_request_body_title, prettyRequestBody),
            LabeledText(
                R.string.shake_sdk_network_log_request_headers_title,
                prettyRequestHeaders
            ),
            LabeledText(
                R.string.shake_sdk_network_log_response_body_title,
                prettyResponseBody
            ),
            LabeledText(
                R.string.shake_sdk_network_log_response_headers_title,
                prettyResponseHeaders
            ),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    private fun buildNotificationRows(resource: NotificationEventResource): ArrayList<LabeledText> {
        val timestamp = formatTime(resource.timestamp)
        return arrayListOf(
            LabeledText(R.string.shake_sdk_activity_history_screen_value, resource.title),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    private fun buildSystemRows(event: SystemEvent): ArrayList<LabeledText> {
        val timestamp = formatTime(event.timestamp)
        return arrayListOf(
            LabeledText(R.string.shake_sdk_activity_history_screen_value, event.state),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    private fun buildTouchRows(event: TouchEvent): ArrayList<LabeledText> {
        val timestamp = formatTime(event.timestamp)
        return arrayListOf(
            LabeledText(R.string.shake_sdk_activity_history_screen_value, event.property),
            LabeledText(R.string.shake_sdk_activity_history_screen_timestamp, timestamp)
        )
    }

    // -- Items builder --

    private fun rebuildItems() {
        val chatItems = ListScreenState()

        // This local list shares its name with the LiveData property, which is why the final
        // assignment uses this.items.
        var items = mutableListOf<BaseItem>()
        // The heading row always comes first, even when every filter is off or the report has no
        // history.
        items.add(TextHeadingItem(R.string.shake_sdk_activity_history_screen_title, "", -1, ""))

        val activityHistory = shakeReport.activityHistory

        // Touch events with an empty className are dropped and report-status touches are removed
        // through ReportTouchFilter before any filter applies; when the history or its touch list
        // is null, this stays null.
        var touchEvents: MutableList<TouchEvent>? =
            activityHistory?.touchEvents?.filter { it.className.isNotEmpty() }
                ?.toMutableList()
        touchEvents?.removeAll(ReportTouchFilter)

        // Clearing before refilling keeps events from piling up across rebuilds.
        events.clear()

        // A missing activity history, or a missing list in it, adds no events.
        if (userActionsEnabled) {
            // Categories are appended in a fixed order: touches, network, system, screen,
            // notifications, logs, then console logs.
            events.addAll((touchEvents as List<TouchEvent>?).orEmpty())
        }
        if (networkEnabled) {
            events.addAll((activityHistory?.networkRequests as List<NetworkRequest>?).orEmpty())
        }
        if (systemEventsEnabled) {
            events.addAll((activityHistory?.systemEvents as List<SystemEvent>?).orEmpty())
        }
        if (screenEventsEnabled) {
            events.addAll((activityHistory?.activityEvents as List<ActivityEvent>?).orEmpty())
        }
        if (notificationsEnabled) {
            events.addAll((activityHistory?.notificationEvents as List<NotificationEventResource>?).orEmpty())
        }
        if (logsEnabled) {
            events.addAll((activityHistory?.logEvents as List<LogEvent>?).orEmpty())
        }
        if (consoleLogsEnabled) {
            events.addAll((activityHistory?.consoleLogEvents as List<ConsoleLogEvent>?).orEmpty())
        }

        // Sorts newest first; sortWith is stable, so events that share a timestamp keep the
        // category order above.
        if (events.size > 1) {
            events.sortWith(ByTimestampDescending())
        }

        for (event in events) {
            // Each branch does a safe cast to the class for that type tag. The click lambda
            // captures the cast result, so detail rows are built only on click and from the same
            // object.
            when (event.activityHistoryEventType) {
                // This branch and SYSTEM add a row even when the cast yields null, and the
                // publisher then ignores the click.
                ActivityHistoryEvent.EventType.VIEW_CONTROLLER_HISTORY -> {
                    val evt = event as? ActivityEvent
                    val title = "${evt?.activity} became a top view"
                    items.add(ActivityEventItem(title, { publishActivityDetail(evt) }, -1, ""))
                }

                ActivityHistoryEvent.EventType.TOUCH -> {
                    val evt = event as? TouchEvent

                    // The icon uses contains while the title uses equality, so a className that
                    // only includes the marker gets the shake icon with the generic "className
                    // property" title.
                    val icon = if (evt?.className?.contains("#SHAKE_INVOKED") == true) {
                        R.drawable.shake_sdk_ic_shake
                    } else {
                        R.drawable.shake_sdk_ic_user_action
                    }

                    // Example: className "#SHAKE_INVOKED" with property "Closed" gives "Your
                    // ticket was closed" under the shake icon.
                    val title = if (evt?.className == "#SHAKE_INVOKED") {
                        "Your ticket was ${evt?.property?.lowercase(Locale.getDefault())}"
                    } else {
                        "${evt?.className} ${evt?.property}"
                    }
                    items.add(
                        UserActionItem(title, icon, { publishTouchDetail(evt) }, -1, "")
                    )
                }

                ActivityHistoryEvent.EventType.NETWORK_REQUEST -> {
                    val req = event as? NetworkRequest
                    if (req != null) {
                        // The literal "n/r" status shows "ERROR" in the error colour with 8.5f,
                        // where a real status code shows its own text with 15.5f.
                        if (req.statusCode == "n/r") {
                            items.add(
                                NetworkRequestItem(
                                    req.url ?: "",
                                    "ERROR",
                                    R.color.shake_sdk_network_request_error_color,
                                    8.5f,
                                    { publishNetworkDetail(req) },
                                    -1,
                                    ""
                                )
                            )
                        } else {
                            val statusCode = req.statusCode
                            // Only the first character is checked: "404" or "503" take the error
                            // colour, while "200" or "302" take the success colour.
                            val isError = statusCode.startsWith("4") || statusCode.startsWith("5")
                            val color = if (isError) {
                                R.color.shake_sdk_network_request_error_color
                            } else {
                                R.color.shake_sdk_network_request_success_color
                            }
                            items.add(
                                NetworkRequestItem(
                                    req.url ?: "",
                                    statusCode,
                                    color,
                                    15.5f,
                                    { publishNetworkDetail(req) },
                                    -1,
                                    ""
                                )
                            )
                        }
                    }
                }

                ActivityHistoryEvent.EventType.NOTIFICATION -> {
                    val evt = event as? NotificationEventResource
                    // Notification, log and console-log events whose cast fails add no row.
                    if (evt != null) {
                        items.add(NotificationItem(evt.title, { publishNotificationDetail(evt) }, -1, ""))
                    }
                }

                ActivityHistoryEvent.EventType.SYSTEM -> {
                    val evt = event as? SystemEvent
                    // A missing state shows as empty row text.
                    val message = evt?.state ?: ""
                    items.add(ListMenuItem(message, { publishSystemDetail(evt) }, -1, ""))
                }

                ActivityHistoryEvent.EventType.LOG -> {
                    val evt = event as? LogEvent
                    if (evt != null) {
                        items.add(LogEntryItem(evt.message, evt.level, { publishLogDetail(evt) }, -1, ""))
                    }
                }

                ActivityHistoryEvent.EventType.CONSOLE_LOG -> {
                    val evt = event as? ConsoleLogEvent
                    if (evt != null) {
                        // Strips the same 11 leading characters as buildConsoleLogRows, so the row
                        // and its detail show the same text.
                        val message = evt.message.substring(11)
                        items.add(ButtonDialogItem(message, { publishConsoleLogDetail(evt) }, -1, ""))
                    }
                }

                else -> {}
            }
        }

        chatItems.items.addAll(items)

        // Assigning a new state object on every rebuild gives observers a fresh value after each
        // filter change.
        this.items.value = chatItems
    }

    // -- Single event live data publishers --

    private fun publishActivityDetail(event: ActivityEvent?) {
        // Each publisher ignores a null event, builds its rows only at click time, and posts them
        // with a per-type title resource on its own stream.
        if (event != null) {
            activityEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_screen_event,
                buildActivityRows(event)
            )
        }
    }

    private fun publishConsoleLogDetail(event: ConsoleLogEvent?) {
        if (event != null) {
            consoleLogEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_console_log,
                buildConsoleLogRows(event)
            )
        }
    }

    private fun publishLogDetail(event: LogEvent?) {
        if (event != null) {
            logEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_custom_log,
                buildLogRows(event)
            )
        }
    }

    private fun publishNetworkDetail(request: NetworkRequest?) {
        if (request != null) {
            networkRequestDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_network_request,
                buildNetworkRows(request)
            )
        }
    }

    private fun publishNotificationDetail(resource: NotificationEventResource?) {
        if (resource != null) {
            notificationEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_notification_event,
                buildNotificationRows(resource)
            )
        }
    }

    private fun publishSystemDetail(event: SystemEvent?) {
        if (event != null) {
            systemEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_system_event,
                buildSystemRows(event)
            )
        }
    }

    private fun publishTouchDetail(event: TouchEvent?) {
        if (event != null) {
            touchEventDetail.value = Pair(
                R.string.shake_sdk_activity_history_detail_user_action,
                buildTouchRows(event)
            )
        }
    }

    // -- Unread flag --

    private fun observeUnreadFlag() {
        // Without the use case no unread flag is ever emitted. Collection lasts until
        // viewModelScope is cancelled.
        viewModelScope.launch {
            // A null use case ends the coroutine at once; otherwise the flow is collected on
            // viewModelScope, whose main dispatcher lets the collector assign LiveData values
            // directly.
            val flow = observeUnreadTicketsUseCase?.execute() ?: return@launch
            flow.collect(UnreadFlagCollector(this@ActivityHistoryViewModel))
        }
    }

    // -- Public API --

    fun setFilterEnabled(filterId: Int, enabled: Boolean) {
        // Ids outside 1 to 7 change no flag, but the list is still rebuilt.
        when (filterId) {
            1 -> userActionsEnabled = enabled
            2 -> screenEventsEnabled = enabled
            3 -> networkEnabled = enabled
            4 -> systemEventsEnabled = enabled
            5 -> notificationsEnabled = enabled
            6 -> logsEnabled = enabled
            7 -> consoleLogsEnabled = enabled
        }

        rebuildItems()
    }

    fun exportActivityLog() {
        // The name combines the app name and the current time, e.g. "<app>_activity_<time>.log",
        // and the file goes in the app cache directory.
        val fileName =
            "${getAppName(getApplication<Application>())}_activity_${formatCurrentTime()}.log"
        val dirPath = getApplication<Application>().cacheDir
        val filePath = File(dirPath, fileName).absolutePath

        val params = ActivityHistoryEventLogWriter.LogWriteParams(filePath, events)
        // With a null exporter nothing is written.
        logExporter?.writeLog(params)

        val file = File(filePath)
        // Existence is checked right after writeLog returns; if no file is at the path at that
        // moment, nothing is published.
        if (file.exists()) {
            exportFile.value = file
        }
    }
}
