package com.syvinor.shake.internal

import android.app.Application
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.File

internal class ChatViewModel(
    application: Application,
    private val titleRes: Int,
    private val data: ArrayList<DetailListItem>,
    private val logWriter: ActivityHistoryLogWriter?,
    private val reportsRepository: TicketChatRepository?
) : AndroidViewModel(application) {

    val uiState = MutableLiveData<ShakeUi>()
    val shareFileEvent = SingleEventLiveData<File>()
    val unreadEvent = SingleEventLiveData<Boolean>()

    /**
     * uiState is set synchronously inside buildUi, so the first observer already gets a value.
     */
    init {
        observeReports()
        buildUi()
    }

    private fun buildUi() {
        val uiState = ShakeUi()
        val title = getApplication<Application>().getString(titleRes)
        uiState.items.add(PickerItem2(title = title))

        // Each detail item adds two entries after the title, so 3 items give 1 + 2 × 3 = 7
        // entries.
        for (item in data) {
            uiState.items.add(
                ActionItem3(
                    title = item.text,
                    description = item.code,
                    isDescriptionSmall = false,
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                )
            )

            uiState.items.add(IntegerItem())
        }

        this.uiState.value = uiState
    }

    private fun observeReports() {
        viewModelScope.launch {
            // With no repository, unreadEvent never emits.
            reportsRepository?.execute()
                ?.collect {
                    unreadEvent.value = it
                }
        }
    }

    internal fun exportLog() {
        val context = getApplication<Application>()

        val fileName =
            "${context.getAppName()}_${
                getLocalizedString(context, titleRes).normalizeKey()
            }_${TimeUtils.formatCurrentTime()}.log"
        // The log goes in the app cache directory, which the system may clear.
        val reportFile = File(context.cacheDir, fileName)

        val params =
            ActivityHistoryLogWriter.Params(
                filePath = reportFile.absolutePath,
                activityHistoryItems = data
            )
        logWriter?.writeActivityLog(params)

        // Nothing is shared when there is no writer or the writer produced no file.
        if (reportFile.exists()) {
            shareFileEvent.value = reportFile
        }
    }
}
