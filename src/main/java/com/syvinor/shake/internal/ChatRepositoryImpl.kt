/*
 * Keeps a local database of tickets, chat messages and participants in step with a remote API, and
 * exposes the stored data as flows mapped to domain models. Fetching asks for tickets after a
 * timestamp derived from the first stored ticket, writes the response to the database and returns
 * notifications for unread messages. A reply is first stored locally under a random id, then sent.
 * The server's copy then replaces it, or the local copy is flagged as failed. Read state is
 * written locally before the remote call, and a per-ticket synced flag records whether the server
 * accepted it.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.chat.ChatNotification
import com.syvinor.shake.internal.data.api.models.FetchTicketsResponse
import com.syvinor.shake.internal.data.api.models.ReadTicketRequest
import com.syvinor.shake.internal.data.api.models.ReplyTicketRequest
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.domain.models.ChatMessage
import com.syvinor.shake.internal.domain.models.ChatParticipant
import com.syvinor.shake.internal.domain.models.RemoteUrl
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket
import com.syvinor.shake.report.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.util.UUID

internal class ChatRepositoryImpl(
    private val db: ShakeDao,
    private val api: ShakeApi,
    private val mapper: TicketMapper,
) : TicketRepository {

    /**
     * Parses the lastActivity of the first ticket from listTickets and adds one to a nonzero
     * result, so a stored value of 1000 yields 1001 and the next fetch starts just after that
     * ticket; a parsed zero is returned unchanged.
     */
    override suspend fun nextFetchTimestamp(): Long {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val lastEvent = db.listTickets().firstOrNull()
                val lastUpdated = lastEvent?.lastActivity ?: ""
                DateUtils.parseTimestamp(lastUpdated).let { parsed ->
                    if (parsed != 0L) parsed + 1 else parsed
                }
            } catch (e: Exception) {
                // Any failure in the lookup or parse gives 0, which fetchAndStoreTickets then
                // sends as no lower bound.
                0
            }
        }
    }

    override suspend fun fetchAndStoreTickets(
        userId: String,
        timestamp: Long,
    ): List<ChatNotification> {
        return withContext(Dispatchers.IO) {
            try {
                // Zero or a negative timestamp is passed to the API as null instead of as a bound.
                val afterTimestamp = if (timestamp > 0) timestamp else null

                // Tickets, their messages and the participants all come from this one response,
                // and a null list in it is mapped as empty.
                val getTicketsResponse = api.fetchTickets(userId, afterTimestamp)

                val dbTickets = mapper.toDbTickets(getTicketsResponse.tickets.orEmpty())
                val dbChatMessages = mapper.toDbChatMessagesFromTickets(getTicketsResponse.tickets.orEmpty())
                val dbChatParticipants = mapper.toDbChatParticipants(getTicketsResponse.participants.orEmpty())

                // These writes run one after another with no transaction, so a failure partway
                // through keeps the earlier writes while the method still returns an empty list.
                db.insertTickets(dbTickets)
                db.updateParticipants(dbChatParticipants)
                db.insertChatMessages(dbChatMessages)

                // Notifications are built from the response itself, not from what was stored.
                mapTickets(userId, getTicketsResponse)
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /**
     * Unlike most methods here, this runs on the caller's dispatcher, and a null id is passed
     * straight to the DAO.
     */
    override suspend fun findById(id: String?): Ticket? {
        val dbTicket = db.findTicket(id)
        return dbTicket?.let { mapper.toDomainTicket(dbTicket) }
    }

    override suspend fun markTicketRead(
        remoteTicketId: String,
        ticketId: String,
    ) {
        withContext(Dispatchers.IO) {
            try {
                val ticket = db.findTicket(ticketId)
                val ticketMessages = db.findChatMessagesByTicket(ticketId)
                // The remote call is made only when at least one stored message has read equal to
                // 0. A missing ticket makes the !! throw, and that exception is swallowed below.
                if (ticketMessages.any { it.read == 0 }) {
                    markTicketReadRemote(remoteTicketId, ticket!!)
                }
            } catch (e: Exception) {
                // No-op
            }
        }
    }

    override suspend fun sendTicketReply(
        remoteTicketId: String,
        ticketId: String,
        body: String,
    ) {
        withContext(Dispatchers.IO) {
            try {
                // The sender is the first stored participant whose role is "MOBILE_SDK"; with
                // none, the id is empty.
                val senderId =
                    db.getParticipants()
                        .filter { it.role == "MOBILE_SDK" }
                        .firstOrNull()?.id ?: ""

                // The random UUID is a local id only; sendChatMessageRemote later replaces this
                // row with the server's copy.
                val dbChatMessage =
                    DbChatMessage(
                        UUID.randomUUID().toString(),
                        body,
                        0,
                        0,
                        1,
                        ticketId,
                        DateUtils.formatCurrentTime(),
                        senderId,
                    )
                // Runs before the insert so the stored timestamp is not earlier than the ticket's
                // last activity.
                adjustMessageTimestamp(dbChatMessage)
                db.insertChatMessage(dbChatMessage)
                // Sets the ticket's lastActivity from the last message that the DAO returns for
                // this ticket.
                updateTicketTimestamp(ticketId)
                // Sending goes through resendMessage, which reloads the message by its local id
                // from the database.
                resendMessage(remoteTicketId, dbChatMessage.id!!)
            } catch (e: Exception) {
                // No-op
            }
        }
    }

    override fun observeByKey(ticketId: String): Flow<Ticket> =
        db.observeByTicket(ticketId)
            .map { dbTicket ->
                val ticket = mapper.toDomainTicket(dbTicket)
                // A ticket counts as read only if every stored message has read nonzero, so a
                // ticket with no messages is read.
                ticket.read = db.findChatMessagesByTicket(ticket.id).all { it.read != 0 }
                ticket
            }.flowOn(Dispatchers.IO)

    /**
     * Only builds the call without running it, and returns null when the type is missing or is
     * neither feedback nor crash.
     */
    override fun uploadReport(shakeReport: ShakeReport): Call<ResponseBody>? {
        val reportType = shakeReport.reportType
        return if (reportType != null) {
            if (ReportType.isFeedbackReport(reportType)) {
                api.createIssue(shakeReport)
            } else if (ReportType.isCrashReport(reportType)) {
                api.sendCrashReport(shakeReport)
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun uploadFile(file: File): Call<RemoteUrl> {
        val fileMultipart = NetworkUtils.toFilePart(file)
        return api.uploadFile(fileMultipart)
    }

    override suspend fun deleteAllTickets() {
        db.clearTickets()
    }

    /**
     * The given ticketId is used as the remote id for every ticket whose read state is still
     * unsynced.
     */
    override suspend fun sendPendingTicketReads(ticketId: String) {
        withContext(Dispatchers.IO) {
            try {
                val tickets = db.listTicketsWithUnsyncedRead()
                tickets.forEach { ticket ->
                    markTicketReadRemote(ticketId, ticket)
                }
            } catch (e: Exception) {
                // No-op
            }
        }
    }

    override suspend fun resendMessage(
        ticketId: String,
        messageId: String,
    ) {
        withContext(Dispatchers.IO) {
            try {
                val message = db.findChatMessage(messageId)
                sendChatMessageRemote(ticketId, message!!)
            } catch (e: Exception) {
                // No-op
            }
        }
    }

    override fun observeStoredChatParticipants(): Flow<List<ChatParticipant>> {
        return db.observeChatParticipants()
            .map { dbChatParticipants -> mapper.toDomainChatParticipants(dbChatParticipants) }
            .flowOn(Dispatchers.IO)
    }

    override fun observeByTicket(ticketId: String): Flow<List<ChatMessage>> {
        return db.observeTicketChatMessages(ticketId)
            .map { dbChatMessages -> mapper.toDomainChatMessages(dbChatMessages) }
            .flowOn(Dispatchers.IO)
    }

    override fun uploadAttachment(crashFile: File): Call<ResponseBody> {
        val file = NetworkUtils.toFilePart(crashFile)
        return api.uploadCrashReportFile(file)
    }

    /**
     * Deletes nothing and returns true only if at least one ticket is stored; a null list gives
     * false.
     */
    override suspend fun clear(): Boolean {
        val events = db.listTickets()
        return events?.isNotEmpty() ?: false
    }

    override fun observeStoredChatMessages(): Flow<List<ChatMessage>> {
        return db.observeChatMessages()
            .map { dbChatMessages ->
                mapper.toDomainChatMessages(
                    dbChatMessages,
                )
            }.flowOn(Dispatchers.IO)
    }

    /**
     * Only deletes all stored chat messages.
     */
    override suspend fun sync() {
        db.clearChatMessages()
    }

    override fun observeAllTickets(): Flow<List<Ticket>> {
        return db.observeTickets()
            .map { dbTickets ->
                val tickets = mapper.toDomainTickets(dbTickets)
                tickets.forEach { ticket ->
                    val dbTicketMessages = db.findChatMessagesByTicket(ticket.id)
                    ticket.read = dbTicketMessages.all { it.read != 0 }
                }
                tickets
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Only deletes all stored participants and returns nothing.
     */
    override suspend fun count() {
        db.clearParticipants()
    }

    private suspend fun sendChatMessageRemote(
        userId: String,
        message: DbChatMessage,
    ) {
        withContext(Dispatchers.IO) {
            // Captured before the try so the catch can still find the locally inserted copy by its
            // id.
            val oldChatMessageId = message.id ?: ""
            try {
                val ticketId = message.ticketId ?: ""
                val body = message.body ?: ""
                // The chat type comes from the stored ticket; if that ticket is missing, the !!
                // throws and control goes to the failure path.
                val chatType = db.findTicket(message.ticketId)!!.type ?: ""

                val createTicketMessageRequest =
                    ReplyTicketRequest(
                        ticketId,
                        chatType,
                        body,
                    )
                val ticketMessageResponse = api.replyTicket(userId, createTicketMessageRequest)

                val dbChatMessage = mapper.toDbChatMessage(ticketMessageResponse, ticketId)
                // Swaps the local row for the server version, so the temporary UUID no longer
                // exists after a successful send.
                db.replaceChatMessage(oldChatMessageId, dbChatMessage)
                updateTicketTimestamp(ticketId)
            } catch (e: Exception) {
                // Reloads the local copy, sets failed to 1 and stores it again. If that copy is
                // gone, this !! throws out of the method, and resendMessage swallows that
                // exception.
                val chatMessage = db.findChatMessage(oldChatMessageId)!!
                chatMessage.failed = 1
                db.insertChatMessage(chatMessage)
                return@withContext
            }
        }
    }

    private suspend fun markTicketReadRemote(
        ticketId: String,
        ticket: DbTicket,
    ) {
        withContext(Dispatchers.IO) {
            val id = ticket.id ?: ""
            val type = ticket.type ?: ""
            try {
                // The ticket's messages are marked read locally before the remote read call. When
                // that call fails, the catch only resets the ticket's synced flag to false and
                // leaves the messages read.
                db.markTicketMessagesRead(id)
                api.readTicket(
                    ticketId,
                    ReadTicketRequest(
                        id,
                        type,
                    ),
                )
            } catch (e: Exception) {
                // A failed remote call leaves the ticket unsynced, so sendPendingTicketReads picks
                // it up later.
                db.setTicketReadSynced(id, false)
                return@withContext
            }

            try {
                // Marks the read as synced only after the remote call has returned without an
                // error.
                db.setTicketReadSynced(id, true)
            } catch (e: Exception) {
                db.setTicketReadSynced(id, false)
                return@withContext
            }
        }
    }

    /**
     * Example: lastActivity parses to 5000 and the message time to 4990, so the message gets
     * formatTime(5001). If either value parses to zero, or the message is already later, it stays
     * unchanged.
     */
    private fun adjustMessageTimestamp(message: DbChatMessage) {
        try {
            val ticket = db.findTicket(message.ticketId)
            val parsedTime1 = DateUtils.parseTimestamp(ticket!!.lastActivity ?: "")
            val parsedTime2 = DateUtils.parseTimestamp(message.timestamp ?: "")
            if (parsedTime1 != 0L && parsedTime2 != 0L && parsedTime1 > parsedTime2) {
                message.timestamp = DateUtils.formatTime(parsedTime1 + 1)
            }
        } catch (e: Exception) {
            // Errors, including a missing ticket, leave the message timestamp as it was.
            return
        }
    }

    /**
     * The DAO's list order decides which message counts as the latest, and a ticket with no
     * messages keeps its current lastActivity.
     */
    private fun updateTicketTimestamp(ticketId: String) {
        try {
            val chatMessages = db.findChatMessagesByTicket(ticketId)
            val lastChatMessage = chatMessages.lastOrNull()

            if (lastChatMessage != null) {
                db.updateTicketLastActivity(ticketId, lastChatMessage.timestamp)
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Every notification carries the given userId, and a null ticket list gives an empty result.
     */
    private fun mapTickets(userId: String, getTicketsResponse: FetchTicketsResponse): List<ChatNotification> {
        return getTicketsResponse.tickets?.map { ticket ->
            val id = ticket.id ?: ""
            val title = ticket.title ?: ""
            // Produces at most one notification per ticket, built from the newest unread message.
            // Tickets with no unread message are dropped.
            ticket.messages?.findLast { message -> !message.isRead }
                ?.let { message ->
                    ChatNotification(
                        id,
                        title,
                        message.message ?: "",
                    ).also { it.userId = userId }
                }
        }
            ?.filterNotNull()
            .orEmpty()
    }
}
