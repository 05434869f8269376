/*
 * Converts support tickets, chat messages and chat participants between API, database and domain
 * models. API data becomes database rows: the ticket id is copied onto each message, a
 * last-activity time is taken from the newest message, and placeholder screenshots are dropped.
 * Database rows become domain objects: int flags turn into booleans, and the last-activity time
 * turns into a time frame through the injected TimeCalculator. The list methods map element by
 * element in order, and that calculator is the only shared state.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.api.models.ApiChatMessage;
import com.syvinor.shake.internal.data.api.models.ApiChatParticipant;
import com.syvinor.shake.internal.data.api.models.ApiTicket;
import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbChatParticipant;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.domain.models.ChatMessage;
import com.syvinor.shake.internal.domain.models.ChatParticipant;
import com.syvinor.shake.internal.domain.models.Ticket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TicketMapper {
    private final TimeCalculator timeCalculator;

    public TicketMapper(TimeCalculator timeCalculator) {
        Intrinsics.checkNotNullParameter(timeCalculator, "timeCalculator");
        this.timeCalculator = timeCalculator;
    }

    // Creation time of the newest message, falling back to the ticket time
    private final String lastActivityTime(ApiTicket ticket) {
        Object newest;
        String created;

        // Finds the message with the greatest created string by plain lexicographic comparison,
        // treating a null created as "".
        Iterable messages = ticket.getMessages();

        if (messages == null) {
            newest = null;
        } else {
            Iterator iterator = messages.iterator();
            if (!iterator.hasNext()) {
                newest = null;
            } else {
                newest = iterator.next();

                if (iterator.hasNext()) {
                    ApiChatMessage newestSoFar = (ApiChatMessage) newest;
                    String newestCreated = newestSoFar.getCreated();
                    if (newestCreated == null) {
                        newestCreated = "";
                    }

                    do {
                        Object candidate = iterator.next();
                        ApiChatMessage candidateMessage = (ApiChatMessage) candidate;
                        String candidateCreated = candidateMessage.getCreated();
                        if (candidateCreated == null) {
                            candidateCreated = "";
                        }

                        // Only a strictly greater value replaces the current newest, so ties keep
                        // the earlier message. Example: created values "b", null, "c" select "c";
                        // "b", "b" keeps the first.
                        if (newestCreated.compareTo(candidateCreated) < 0) {
                            newest = candidate;
                            newestCreated = candidateCreated;
                        }
                    } while (iterator.hasNext());
                }
            }
        }

        ApiChatMessage newestMessage = (ApiChatMessage) newest;
        // If the chosen message has no created value (for instance every message's is null, so the
        // first one is kept), the ticket time is used instead, and "" when that is null too.
        // Example: no messages and a null ticket time yield "".
        if (newestMessage == null || (created = newestMessage.getCreated()) == null) {
            created = ticket.getTime();
            if (created == null) {
                created = "";
            }
        }

        return created;
    }

    private final String validScreenshot(ApiTicket ticket) {
        String screenshot = ticket.getScreenshot();
        // Case-sensitive check: a screenshot containing "screenshot_not_available" maps to null,
        // and any other value, including null, passes through unchanged.
        return (screenshot == null || !StringsKt.contains(screenshot, "screenshot_not_available", false)) ? ticket.getScreenshot() : null;
    }

    public final DbChatMessage toDbChatMessage(ApiChatMessage apiChatMessage, String ticket) {
        Intrinsics.checkNotNullParameter(apiChatMessage, "apiChatMessage");
        Intrinsics.checkNotNullParameter(ticket, "ticket");
        DbChatMessage dbChatMessage = new DbChatMessage(null, null, 0, 0, 0, null, null, null, 255, null);
        dbChatMessage.setId(apiChatMessage.getId());
        dbChatMessage.setBody(apiChatMessage.getMessage());
        // Messages from the API are marked synced; the failed flag stays at its constructor
        // default.
        dbChatMessage.setSynced(1);
        dbChatMessage.setRead(Boolean.compare(apiChatMessage.isRead(), false));
        dbChatMessage.setTicketId(ticket);
        dbChatMessage.setTimestamp(apiChatMessage.getCreated());
        dbChatMessage.setSenderId(apiChatMessage.getUserId());
        return dbChatMessage;
    }

    public final DbChatParticipant toDbChatParticipant(ApiChatParticipant apiChatParticipant) {
        Intrinsics.checkNotNullParameter(apiChatParticipant, "apiChatParticipant");
        DbChatParticipant dbChatParticipant = new DbChatParticipant(null, null, null, 7, null);
        dbChatParticipant.setId(apiChatParticipant.getId());
        dbChatParticipant.setName(apiChatParticipant.getName());
        dbChatParticipant.setRole(apiChatParticipant.getRole());
        return dbChatParticipant;
    }

    public final ChatMessage toDomainChatMessage(DbChatMessage dbChatMessage) {
        Intrinsics.checkNotNullParameter(dbChatMessage, "dbTicket");
        ChatMessage chatMessage = new ChatMessage(null, null, null, null, null, null, null, null, 255, null);
        chatMessage.setId(dbChatMessage.getId());
        chatMessage.setBody(dbChatMessage.getBody());
        boolean read = true;
        // A flag counts as true only when it is exactly 1; 0 or any other value becomes false.
        chatMessage.setSynced(dbChatMessage.getSynced() == 1);
        chatMessage.setFailed(dbChatMessage.getFailed() == 1);
        chatMessage.setTicketId(dbChatMessage.getTicketId());
        chatMessage.setTimestamp(dbChatMessage.getTimestamp());
        chatMessage.setSenderId(dbChatMessage.getSenderId());
        if (dbChatMessage.getRead() != 1) {
            read = false;
        }
        chatMessage.setRead(read);
        return chatMessage;
    }

    public final ChatParticipant toDomainChatParticipant(DbChatParticipant dbChatParticipant) {
        Intrinsics.checkNotNullParameter(dbChatParticipant, "dbChatParticipant");
        ChatParticipant chatParticipant = new ChatParticipant(null, null, null, 7, null);
        chatParticipant.setId(dbChatParticipant.getId());
        chatParticipant.setName(dbChatParticipant.getName());
        chatParticipant.setRole(dbChatParticipant.getRole());
        return chatParticipant;
    }

    public final Ticket toDomainTicket(DbTicket dbTicket) {
        Intrinsics.checkNotNullParameter(dbTicket, "dbTicket");
        // The last-activity string itself is not copied into the domain ticket; only its time
        // frame text is, via TimeFrame.toString.
        TimeFrame timeFrame = this.timeCalculator.calculate(dbTicket.getLastActivity());
        Ticket ticket = new Ticket(null, null, null, null, null, false, null, 127, null);
        ticket.setId(dbTicket.getId());
        ticket.setScreenshot(dbTicket.getScreenshot());
        ticket.setTimeFrame(timeFrame.toString());
        ticket.setTimestamp(dbTicket.getTime());
        ticket.setTitle(dbTicket.getTitle());
        ticket.setType(dbTicket.getType());
        return ticket;
    }

    public final List<DbChatMessage> toDbChatMessages(ApiTicket apiTicket) {
        Intrinsics.checkNotNullParameter(apiTicket, "apiTicket");
        Iterable messages = apiTicket.getMessages();

        if (messages == null) {
            // A ticket with no message list yields an empty list instead of failing.
            messages = CollectionsKt.emptyList();
        }

        Iterable source = messages;
        // collectionSizeOrDefault presizes the list to the source size, or to 10 when the source
        // is not a Collection.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));

        Iterator iterator = source.iterator();

        while (iterator.hasNext()) {
            ApiChatMessage it = (ApiChatMessage) iterator.next();
            String id = apiTicket.getId();
            // A null ticket id becomes "", so each message still gets the non-null ticket id that
            // toDbChatMessage requires.
            String ticket = id == null ? "" : id;
            destination.add(toDbChatMessage(it, ticket));
        }
        return (List) destination;
    }

    public final List<DbChatParticipant> toDbChatParticipants(List<ApiChatParticipant> apiChatParticipants) {
        Intrinsics.checkNotNullParameter(apiChatParticipants, "apiChatParticipants");
        Iterable source = apiChatParticipants;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            destination.add(toDbChatParticipant((ApiChatParticipant) iterator.next()));
        }
        return (List) destination;
    }

    public final DbTicket toDbTicket(ApiTicket apiTicket) {
        Intrinsics.checkNotNullParameter(apiTicket, "apiTicket");
        String screenshot = validScreenshot(apiTicket);
        String lastActivity = lastActivityTime(apiTicket);
        DbTicket dbTicket = new DbTicket(null, null, null, null, null, null, 0, 127, null);
        dbTicket.setId(apiTicket.getId());
        dbTicket.setScreenshot(screenshot);
        dbTicket.setTime(apiTicket.getTime());
        dbTicket.setTitle(apiTicket.getTitle());
        dbTicket.setType(apiTicket.getType());
        dbTicket.setLastActivity(lastActivity);
        // syncedRead is set to 1 on every ticket mapped from the API.
        dbTicket.setSyncedRead(1);
        return dbTicket;
    }

    public final List<DbChatMessage> toDbChatMessagesFromTickets(List<ApiTicket> apiTickets) {
        Intrinsics.checkNotNullParameter(apiTickets, "apiTickets");
        Collection destination = new ArrayList();
        for (ApiTicket apiTicket : apiTickets) {
            // Messages from all tickets are joined in ticket order, with each ticket's messages
            // kept in their own order.
            CollectionsKt.addAll(destination, toDbChatMessages(apiTicket));
        }
        return (List) destination;
    }

    public final List<DbTicket> toDbTickets(List<ApiTicket> apiTickets) {
        Intrinsics.checkNotNullParameter(apiTickets, "apiTickets");
        Iterable source = apiTickets;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            destination.add(toDbTicket((ApiTicket) iterator.next()));
        }
        return (List) destination;
    }

    public final List<ChatMessage> toDomainChatMessages(List<DbChatMessage> dbChatMessages) {
        Intrinsics.checkNotNullParameter(dbChatMessages, "dbChatMessages");
        Iterable source = dbChatMessages;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (Object item : source) {
            DbChatMessage dbChatMessage = (DbChatMessage) item;
            destination.add(toDomainChatMessage(dbChatMessage));
        }
        return (List) destination;
    }

    public final List<ChatParticipant> toDomainChatParticipants(List<DbChatParticipant> dbChatParticipants) {
        Intrinsics.checkNotNullParameter(dbChatParticipants, "dbChatParticipants");
        Iterable source = dbChatParticipants;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (Object item : source) {
            DbChatParticipant dbChatParticipant = (DbChatParticipant) item;
            destination.add(toDomainChatParticipant(dbChatParticipant));
        }
        return (List) destination;
    }

    public final List<Ticket> toDomainTickets(List<DbTicket> dbTickets) {
        Intrinsics.checkNotNullParameter(dbTickets, "dbTickets");
        Iterable source = dbTickets;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        for (Object item : source) {
            DbTicket dbTicket = (DbTicket) item;
            destination.add(toDomainTicket(dbTicket));
        }
        return (List) destination;
    }
}
