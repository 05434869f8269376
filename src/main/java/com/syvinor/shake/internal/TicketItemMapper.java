/*
 * Turns domain tickets into TicketItem rows in the same order, replacing a null id, title, type or
 * time frame with an empty string and giving every row the same onPressed callback.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.Ticket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TicketItemMapper {
    public final List<TicketItem> mapTickets(List<Ticket> tickets, Function1 onPressed) {
        Intrinsics.checkNotNullParameter(tickets, "tickets");
        Intrinsics.checkNotNullParameter(onPressed, "onPressed");
        // The list is presized to the ticket count; the 10 applies only to inputs that aren't
        // collections.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(tickets, 10));
        Iterator iterator = tickets.iterator();
        while (iterator.hasNext()) {
            Ticket ticket = (Ticket)iterator.next();
            String id = ticket.getId();
            if (id == null) {
                id = "";
            }
            String title = ticket.getTitle();
            if (title == null) {
                title = "";
            }
            String type = ticket.getType();
            if (type == null) {
                type = "";
            }
            String timeFrame = ticket.getTimeFrame();
            if (timeFrame == null) {
                timeFrame = "";
            }
            // Mask 384 sets bits 128 and 256, so under the default-arguments scheme the eighth and
            // ninth arguments, the 0 and the null, are replaced by TicketItem's defaults.
            destination.add(new TicketItem(id, title, type, timeFrame,
                    ticket.getScreenshot(), ticket.getRead(), onPressed,
                    0, null, 384, null));
        }
        return (List)destination;
    }
}
