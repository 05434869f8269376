/*
 * Builds the home screen's view model for ViewModelProvider, passing along the application,
 * mappers and use cases it received at construction. It keeps these as final fields and hands the
 * same instances to every HomeViewModel it creates, so all view models made by one factory share
 * them.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class HomeViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final PendingTicketItemMapper conversationItemMapper;
    private final TicketItemMapper ticketItemMapper;
    private final FetchTicketsUseCase fetchTickets;
    private final TicketsFlowUseCase ticketsFlow;
    private final PendingTicketsFlowUseCase conversationsRepository;
    private final UserFlowUseCase userFlow;
    private final InvocationDataUpdater invocationDataUpdater;

    public HomeViewModelFactory(Application application, PendingTicketItemMapper conversationItemMapper, TicketItemMapper ticketItemMapper, FetchTicketsUseCase fetchTickets, TicketsFlowUseCase ticketsFlow, PendingTicketsFlowUseCase conversationsRepository, UserFlowUseCase userFlow, InvocationDataUpdater invocationDataUpdater) {
        this.application = application;
        this.conversationItemMapper = conversationItemMapper;
        this.ticketItemMapper = ticketItemMapper;
        this.fetchTickets = fetchTickets;
        this.ticketsFlow = ticketsFlow;
        this.conversationsRepository = conversationsRepository;
        this.userFlow = userFlow;
        this.invocationDataUpdater = invocationDataUpdater;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // True when modelClass is HomeViewModel or one of its supertypes, so asking for
        // ViewModel.class also gets a HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            return new HomeViewModel(this.application, this.conversationItemMapper, this.ticketItemMapper, this.fetchTickets, this.ticketsFlow, this.conversationsRepository, this.userFlow, this.invocationDataUpdater);
        }
        // Any other class, such as an unrelated view model, fails here instead of returning null.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
