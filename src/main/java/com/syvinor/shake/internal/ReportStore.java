/*
 * Declares the data operations for tickets, chat, users and uploads. Methods that take a
 * Continuation are Kotlin suspend functions seen from Java, returning either a result or the
 * coroutine suspension marker. Flow methods give streams to collect, and Call methods return
 * Retrofit calls that the caller must execute or enqueue.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import retrofit2.Call;

public interface ReportStore {
    Object syncTickets(Continuation continuation);

    Object markTicketSeen(String id, long timestamp, Continuation continuation);

    Object fetchTicket(String id, Continuation continuation);

    Object sendChatMessage(String id, String text, Continuation continuation);

    Object sendChatMessageWithFile(String id, String text, String filePath, Continuation continuation);

    Flow observeTicket(String id);

    Call uploadReport(ShakeReport report);

    Call uploadFile(File file);

    Object syncUser(Continuation continuation);

    Object archiveTicket(String id, Continuation continuation);

    Object retryChatMessage(String id, String messageId, Continuation continuation);

    Flow observeTickets();

    Flow observeChatMessages(String id);

    Call uploadAttachment(File file);

    Object registerUser(Continuation continuation);

    Flow observeUser();

    Object unregisterUser(Continuation continuation);

    Flow observeUnreadCount();

    Object clearData(Continuation continuation);
}
