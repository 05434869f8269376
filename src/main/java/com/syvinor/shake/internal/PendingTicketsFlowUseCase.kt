package com.syvinor.shake.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Emits the ticket list each time the pending reports signal emits. The list is empty when no pending
 * report is user-reported.
 */
internal class PendingTicketsFlowUseCase(
    private val reportManager: ReportManager,
    private val reportMapper: ReportTicketMapper,
    private val reportObservables: PendingReportsSignal
) : UseCase<Unit, Flow<List<Any>>>() {

    // Every state change re-reads the user-reported pending reports, newest first
    override fun execute(param: Unit?): Flow<List<Any>> = flow {
        // A StateFlow emits its current value when collection starts, so the first list comes at
        // once. The collection never completes, so the flow only ends when it is cancelled.
        reportObservables.getState().collect {
            val reports = reportManager.pendingReports
                .filter { report -> report.userReported }
                .sortedByDescending { report -> report.issueReportedTime }

            // The reports are already filtered and sorted, so the tickets keep the newest-first
            // order.
            val tickets = reportMapper.toTickets(reports)

            emit(tickets)
        }
    }.flowOn(Dispatchers.IO)
}
