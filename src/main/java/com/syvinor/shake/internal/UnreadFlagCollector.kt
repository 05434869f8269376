package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted unread-ticket value to the view model's unreadFlag LiveData.
 */
internal class UnreadFlagCollector(
    private val viewModel: ActivityHistoryViewModel
) : FlowCollector<Boolean> {
    /**
     * Uses setValue, so it relies on viewModelScope collecting on the main dispatcher.
     */
    override suspend fun emit(value: Boolean) {
        // setValue does not skip equal values, so a repeated value is delivered again to active
        // observers.
        viewModel.unreadFlag.value = value
    }
}
