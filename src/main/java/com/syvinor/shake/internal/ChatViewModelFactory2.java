package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds only HomeViewModel; any other requested class throws.
 */
public final class ChatViewModelFactory2 implements ViewModelProvider.Factory {
    private final Application application;
    private final PendingTicketItemMapper ticketRepository;
    private final TicketItemMapper chatRepository;
    private final FetchTicketsUseCase chatStore;
    private final TicketsFlowUseCase eventBus;
    private final ConversationsRepository preferences;
    private final UserFlowUseCase userStore;
    private final InvocationDataUpdater uploader;

    public ChatViewModelFactory2(Application application, PendingTicketItemMapper ShakeTicketService2, TicketItemMapper ShakeChatNetworkMapper3, FetchTicketsUseCase ShakeTicketsFetchUseCase2, TicketsFlowUseCase ShakeTicketFlowUseCase, ConversationsRepository shakeTicketRepository, UserFlowUseCase shakeUserProvider, InvocationDataUpdater shakeReportUploader) {
        this.application = application;
        this.ticketRepository = ShakeTicketService2;
        this.chatRepository = ShakeChatNetworkMapper3;
        this.chatStore = ShakeTicketsFetchUseCase2;
        this.eventBus = ShakeTicketFlowUseCase;
        this.preferences = shakeTicketRepository;
        this.userStore = shakeUserProvider;
        this.uploader = shakeReportUploader;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // isAssignableFrom also accepts HomeViewModel supertypes, which then receive a
        // HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            return new HomeViewModel(this.application, this.ticketRepository, this.chatRepository, this.chatStore, this.eventBus, this.preferences, this.userStore, this.uploader);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
