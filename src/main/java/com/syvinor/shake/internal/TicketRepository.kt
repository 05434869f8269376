package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

/**
 * Tickets, chat messages, participants and uploads (ReportStore is the same contract under other
 * names). The Flow members give results that update over time; the Call members are run by the
 * caller.
 */
internal interface TicketRepository {
    /** Newest stored ticket activity + 1 ms, or 0 when nothing is stored. */
    suspend fun nextFetchTimestamp(): Long

    /** Fetches the user's tickets changed since [timestamp], stores them and returns one notification per ticket with an unread message. */
    suspend fun fetchAndStoreTickets(userId: String, timestamp: Long): List<ChatNotification>

    /** Looks a stored ticket up by id. */
    suspend fun findById(id: String?): Ticket?

    /** Marks the ticket read on the server when one of its messages is unread. */
    suspend fun markTicketRead(remoteTicketId: String, ticketId: String)

    /** Stores a new message and sends it as a reply. */
    suspend fun sendTicketReply(remoteTicketId: String, ticketId: String, body: String)

    /**
     * The element type is non-null, so a missing ticket cannot be emitted as null.
     */
    fun observeByKey(ticketId: String): Flow<Ticket>

    /**
     * May return null instead of a call, so callers must check before executing it.
     */
    fun uploadReport(shakeReport: ShakeReport): Call<ResponseBody>?

    fun uploadFile(file: File): Call<RemoteUrl>

    /** Clears the stored tickets. */
    suspend fun deleteAllTickets()

    /** Sends the read state of every ticket whose read flag is not synced yet. */
    suspend fun sendPendingTicketReads(ticketId: String)

    /** Sends a stored message again. */
    suspend fun resendMessage(ticketId: String, messageId: String)

    fun observeStoredChatParticipants(): Flow<List<ChatParticipant>>

    /**
     * Only the messages of the given ticket, unlike observeStoredChatMessages.
     */
    fun observeByTicket(ticketId: String): Flow<List<ChatMessage>>

    /**
     * The returned call has not started yet; UploadFileTask runs it with execute on its background
     * thread.
     */
    fun uploadAttachment(crashFile: File): Call<ResponseBody>

    /** True when tickets are stored. */
    suspend fun clear(): Boolean

    fun observeStoredChatMessages(): Flow<List<ChatMessage>>

    /** Clears the stored chat messages. */
    suspend fun sync()

    fun observeAllTickets(): Flow<List<Ticket>>

    /** Clears the stored chat participants. */
    suspend fun count()
}
