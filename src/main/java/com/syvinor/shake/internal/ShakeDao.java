/*
 * Declares local storage access for ticket, chat message, participant and user rows, and for the
 * recorded activity, log, console, network, notification, system and touch events. Flow methods
 * return streams to collect. List and find methods return one synchronous read. The clear methods
 * take no arguments.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbChatParticipant;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.ActivityEvent;
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;
import com.syvinor.shake.internal.domain.models.SystemEvent;
import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ShakeDao {
    Flow<List<DbTicket>> observeTickets();

    Flow<DbTicket> observeByTicket(String ticketId);

    void insertChatMessage(DbChatMessage chatMessage);

    void insertUser(DbUser user);

    void insertActivityEvent(ActivityEvent event);

    void insertLogEvent(LogEvent event);

    void insertNetworkRequest(NetworkRequest networkRequest);

    void insertNotificationEvent(NotificationEventResource event);

    void insertSystemEvent(SystemEvent event);

    void insertTouchEvent(TouchEvent event);

    /**
     * Replaces the chat message with the given id by another one, such as a local copy by the
     * server's reply.
     */
    void replaceChatMessage(String messageIdToDelete, DbChatMessage newMessage);

    /**
     * Sets the last activity time of a ticket.
     */
    void updateTicketLastActivity(String ticketId, String lastActivity);

    /**
     * Sets the flag that tells whether a ticket's read state has been synced, the state
     * listTicketsWithUnsyncedRead picks tickets by.
     */
    void setTicketReadSynced(String ticketId, boolean flag);

    void insertTickets(List<DbTicket> tickets);

    Flow<List<DbChatParticipant>> observeChatParticipants();

    Flow<List<DbChatMessage>> observeTicketChatMessages(String ticketId);

    void insertChatMessages(List<DbChatMessage> chatMessages);

    DbChatMessage findChatMessage(String id);

    /**
     * Despite the plural name, the stream carries a single DbUser, not a list.
     */
    Flow<DbUser> observeUsers();

    void updateParticipants(List<DbChatParticipant> chatParticipants);

    List<DbChatMessage> findChatMessagesByTicket(String ticketId);

    Flow<List<DbChatMessage>> observeChatMessages();

    void insertConsoleLogEvents(List<ConsoleLogEvent> consoleLogEvents);

    /**
     * Single-row lookups return the row directly rather than a Flow, so the caller blocks until
     * the read finishes.
     */
    DbTicket findTicket(String id);

    List<DbTicket> listTickets();

    DbUser findCurrentUser();

    void markTicketMessagesRead(String ticketId);

    List<TouchEvent> listTouchEvents();

    List<LogEvent> listLogEvents();

    List<ActivityEvent> listActivityEvents();

    List<SystemEvent> listSystemEvents();

    void clearUsers();

    List<NotificationEventResource> listNotificationEvents();

    List<DbChatParticipant> getParticipants();

    void clearConsoleLogEvents();

    void clearChatMessages();

    void clearTickets();

    List<NetworkRequest> listNetworkRequests();

    List<ConsoleLogEvent> listConsoleLogEvents();

    /**
     * Tickets whose read state is not yet synced to the server, newest first.
     */
    List<DbTicket> listTicketsWithUnsyncedRead();

    void clearParticipants();
}
