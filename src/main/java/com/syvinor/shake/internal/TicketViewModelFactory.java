/*
 * Builds TicketChatViewModel instances for one ticket. The constructor stores an Application, the
 * ticket id and a set of use cases and mappers, and create passes them on when a ViewModelProvider
 * asks for a model.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class TicketViewModelFactory implements ViewModelProvider.Factory {
    private final ObserveTicketMessagesUseCase attachmentRepository;
    private final Application application;
    private final DismissTicketNotifications configRepository;
    private final MarkTicketReadUseCase eventRepository;
    private final String ticketId;
    private final ChatMessageMapper ticketRepository;
    private final ChatParticipantsUseCase logRepository;
    private final FetchTicketsUseCase messageRepository;
    private final ResendMessageUseCase networkClient;
    private final ReceivedMessageMapper reportRepository;
    private final ObserveUnreadTicketsUseCase sessionRepository;
    private final LoadTicketUseCase settingsRepository;
    private final SendTicketMessage userRepository;

    public TicketViewModelFactory(Application application, String ticketId, ChatMessageMapper ticketRepository, ReceivedMessageMapper reportRepository, LoadTicketUseCase settingsRepository, ObserveTicketMessagesUseCase attachmentRepository, ChatParticipantsUseCase logRepository, ObserveUnreadTicketsUseCase sessionRepository,
            DismissTicketNotifications configRepository, SendTicketMessage userRepository, ResendMessageUseCase networkClient, MarkTicketReadUseCase eventRepository, FetchTicketsUseCase messageRepository) {
        // Only application and ticketId are null-checked; the use cases and mappers may be null
        // and are passed on as given.
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(ticketId, "ticketId");
        this.application = application;
        this.ticketId = ticketId;
        this.ticketRepository = ticketRepository;
        this.reportRepository = reportRepository;
        this.settingsRepository = settingsRepository;
        this.attachmentRepository = attachmentRepository;
        this.logRepository = logRepository;
        this.sessionRepository = sessionRepository;
        this.configRepository = configRepository;
        this.userRepository = userRepository;
        this.networkClient = networkClient;
        this.eventRepository = eventRepository;
        this.messageRepository = messageRepository;
    }

    @Override
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts TicketChatViewModel or any of its supertypes, so a request for
        // ViewModel.class also gets a chat model, while a request for any other ViewModel subclass
        // throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(TicketChatViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Arguments follow the factory constructor's parameter order. The last one is the result
        // of messageRepository.execute(null), computed anew on each create call rather than the
        // use case itself, and it is null when no FetchTicketsUseCase was given.
        return new TicketChatViewModel(this.application, this.ticketId, this.ticketRepository, this.reportRepository, this.settingsRepository, this.attachmentRepository, this.logRepository, this.sessionRepository, this.configRepository, this.userRepository, this.networkClient,
                this.eventRepository, this.messageRepository != null ? this.messageRepository.execute(null) : null);
    }
}
