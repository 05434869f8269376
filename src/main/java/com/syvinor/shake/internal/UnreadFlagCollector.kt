package com.syvinor.shake.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted loading value to the view model's loading LiveData.
 */
internal class LoadingCollector(
    private val viewModel: ActivityHistoryViewModel
) : FlowCollector<Boolean> {
    /**
     * Uses setValue, so it relies on viewModelScope collecting on the main dispatcher.
     */
    override suspend fun emit(value: Boolean) {
        viewModel.loading.value = value
    }
}
