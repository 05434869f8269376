/*
 * Converts stored ShakeReports into Ticket objects, one per report in input order. The time frame
 * text comes from TimeCalculator applied to the report's reported time, and the screenshot is the
 * report's local path. The title and timestamp are copied, and the type is always set to "".
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.domain.models.Ticket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReportTicketMapper {

    private final TimeCalculator timeCalculator;

    public final Ticket toTicket(ShakeReport report) {
        Intrinsics.checkNotNullParameter(report, "report");
        // calculate takes the report's issue reported time; its TimeFrame result is stored as the
        // ticket's time-frame text.
        TimeFrame time = this.timeCalculator.calculate(report.getIssueReportedTime());
        Ticket ticket = new Ticket(null, null, null, null, null, false, null, 127, null);
        ticket.setScreenshot(report.getLocalScreenshot());
        ticket.setTimeFrame(time.toString());
        ticket.setTimestamp(report.getIssueReportedTime());
        ticket.setTitle(report.getTitle());
        ticket.setType("");
        return ticket;
    }

    public ReportTicketMapper(TimeCalculator timeCalculator) {
        super();
        Intrinsics.checkNotNullParameter(timeCalculator, "timeCalculator");
        this.timeCalculator = timeCalculator;
    }

    public final List<Ticket> toTickets(List<ShakeReport> reports) {
        Intrinsics.checkNotNullParameter(reports, "reports");
        // The result list is presized to the number of reports, since one ticket is made per
        // report.
        Collection<Ticket> tickets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(reports, 10));
        Iterator iterator = reports.iterator();

        while(iterator.hasNext()) {
            ShakeReport report = (ShakeReport)iterator.next();
            Ticket ticket = this.toTicket(report);
            tickets.add(ticket);
        }

        return (List<Ticket>)tickets;
    }
}
