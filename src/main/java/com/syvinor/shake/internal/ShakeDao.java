package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.data.db.models.DbUser;
import com.syvinor.shake.internal.domain.models.ActivityEvent;
import com.syvinor.shake.internal.domain.models.LogEvent;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEventResource;
import com.syvinor.shake.internal.domain.models.SystemEvent;
import com.syvinor.shake.internal.domain.models.TouchEvent;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * Data access for tickets, chat messages, users and recorded events.
 */
public interface ShakeDao {
    Flow observeTickets();

    Flow observeTicket(String id);

    void insertChatMessage(DbChatMessage chatMessage);

    void insertUser(DbUser user);

    void insertActivityEvent(ActivityEvent event);

    void insertLogEvent(LogEvent event);

    void insertNetworkRequest(NetworkRequest networkRequest);

    void insertNotificationEvent(NotificationEventResource event);

    void insertSystemEvent(SystemEvent event);

    void insertTouchEvent(TouchEvent event);

    /**
     * Replaces the chat message with the given id, keeping the same slot in storage.
     */
    void replaceChatMessage(String id, DbChatMessage chatMessage);

    /**
     * Renames a chat message id, such as a local id becoming a server-assigned one.
     */
    void updateChatMessageId(String oldId, String newId);

    void setTicketArchived(String id, boolean archived);

    void insertTickets(List tickets);

    Flow observeNetworkRequests();

    Flow observeChatMessages(String id);

    void insertChatMessages(List chatMessages);

    DbChatMessage findChatMessage(String id);

    Flow observeUsers();

    void insertEvents(List events);

    List findEventsByTicket(String id);

    Flow observeAllChatMessages();

    void deleteEvents(List events);

    DbTicket findTicket(String id);

    List listTickets();

    DbUser findCurrentUser();

    void deleteTicket(String id);

    List listTouchEvents();

    List listLogEvents();

    List listActivityEvents();

    List listSystemEvents();

    void clearTouchEvents();

    List listNotificationEvents();

    List listChatMessages();

    void clearLogEvents();

    void clearChatMessages();

    void clearTickets();

    List listNetworkRequests();

    List listEvents();

    /**
     * Saved network requests, returned in sorted order.
     */
    List listNetworkRequestsSorted();

    void clearNetworkRequests();
}
