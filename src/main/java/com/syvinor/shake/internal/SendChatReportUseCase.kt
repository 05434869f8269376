/*
 * Sends a chat message as a user-reported Shake report and returns the id of the resulting ticket.
 * execute rewrites the given report in place: the message becomes its only custom field and its
 * chatMessage, and a chat tag is added. It then sends the report, waits for a ticket refresh and
 * requires the ticket to be stored before returning the id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class SendChatReportUseCase(
    private val ticketRepository: TicketRepository,
    private val sendShakeReportUseCase: SendShakeReportUseCase,
    private val fetchTicketsUseCase: FetchTicketsUseCase,
) : SuspendUseCase<SendChatReportUseCase.SendParams, String?>() {

    suspend fun sendReport(params: SendParams): String? = execute(params)

    override suspend fun execute(params: SendParams?): String? {
        // Null params throw before the report is touched or sent.
        val shakeReport = params?.shakeReport ?: throw Exception("Params not provided")

        shakeReport.apply {
            userReported = true
            customFields = mutableListOf(
                CustomField("title", "Title", params.message)
            )
            chatMessage = params.message
            tags.add("chat")
        }

        val ticketId =
            sendShakeReportUseCase.execute(SendShakeReportUseCase.Params(shakeReport)) as String?

        fetchTicketsUseCase.execute().join()

        // If the refresh did not store a ticket with this id, the call throws instead of returning
        // the id.
        ticketRepository.findById(ticketId) ?: throw Exception("Ticket not fetched")

        return ticketId
    }

    data class SendParams(val shakeReport: ShakeReport, val message: String)
}
