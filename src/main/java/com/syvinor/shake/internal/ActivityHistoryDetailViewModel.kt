/*
 * Builds the list state for one history record and exports that record as a shareable log file.
 * init starts collecting unread tickets in viewModelScope, then builds uiState synchronously, so
 * the state holds a value before the fragment observes it. exportLog writes the data to a cache
 * file and publishes the file only when it exists.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.File

internal class ActivityHistoryDetailViewModel(
    application: Application,
    private val titleRes: Int,
    private val data: ArrayList<LabeledText>,
    private val logWriter: ActivityHistoryDetailLogWriter?,
    private val unreadTickets: ObserveUnreadTicketsUseCase?
) : AndroidViewModel(application) {

    val uiState = MutableLiveData<ListScreenState>()
    val shareFileEvent = SingleEventLiveData<File>()
    val unreadEvent = SingleEventLiveData<Boolean>()

    init {
        observeUnreadTickets()
        buildUi()
    }

    private fun buildUi() {
        val uiState = ListScreenState()
        val title = getApplication<Application>().getString(titleRes)
        // The heading comes first, then two rows per entry, so 3 entries give 7 items.
        uiState.items.add(TextHeadingItem(null, title, -1, ""))

        for (item in data) {
            // Each entry shows its text under its code label as multi-line text input.
            uiState.items.add(
                InputItem(
                    "",
                    item.code,
                    null,
                    item.text,
                    true,
                    null,
                    null,
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    10000,
                    false,
                    null,
                    null,
                    null,
                    -1,
                    ""
                )
            )

            // An error row follows every input row, created with false.
            uiState.items.add(InputErrorItem(null, false, -1))
        }

        // Assigning value needs the main thread; init runs when the fragment's onViewCreated
        // builds the view model.
        this.uiState.value = uiState
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // With no use case, the coroutine ends without emitting and the badge never changes;
            // collection stops when viewModelScope is cancelled.
            unreadTickets?.execute()
                ?.collect {
                    unreadEvent.value = it
                }
        }
    }

    internal fun exportLog() {
        val context = getApplication<Application>()

        // The title is looked up in English, so for example app name, normalized title and time
        // join with underscores regardless of the device language.
        val fileName =
            "${ViewExtensions.getAppName(context)}_${
                ViewExtensions.normalizeKey(ViewExtensions.getLocalizedString(context, titleRes, "en"))
            }_${DateUtils.formatCurrentTime()}.log"
        val reportFile = File(context.cacheDir, fileName)

        val params =
            ActivityHistoryDetailLogWriter.Params(reportFile.absolutePath, data)
        // The write is called synchronously, so the exists check below sees its result.
        logWriter?.writeActivityLog(params)

        // When logWriter is null or no file was created, no share event is sent.
        if (reportFile.exists()) {
            shareFileEvent.value = reportFile
        }
    }
}
