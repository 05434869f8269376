package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Ticket;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PendingTicketItemMapper {
    /**
     * Maps every ticket to one PendingTicketItem in the same order; an empty list gives an empty list, and
     * a null list throws.
     */
    public final List<PendingTicketItem> mapTickets(List<Ticket> tickets) {
        // Presizes the list to the collection size, or 10 when the input size is not known.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tickets, 10));
        for (Ticket ticket : tickets) {
            String title = ticket.getTitle();
            // Null title and time frame become empty strings, so PendingTicketItem never receives null for
            // them.
            if (title == null) title = "";
            String timeFrame = ticket.getTimeFrame();
            if (timeFrame == null) timeFrame = "";
            // Mask 24 replaces both the 0 id and the null tag. The id is derived from title plus
            // time frame, so two tickets with equal title and time frame get the same id. The
            // screenshot path is passed in the subtitle slot.
            arrayList.add(new PendingTicketItem(title, timeFrame, ticket.getScreenshot(), 0, null, 24, null));
        }
        return arrayList;
    }
}
