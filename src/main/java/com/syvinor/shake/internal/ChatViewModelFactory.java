package com.syvinor.shake.internal;

import android.app.Application;

import java.util.ArrayList;

/**
 * Supplies ChatViewModel with the mode, item list and repositories; chatRepository and
 * chatSettings may be null.
 */
public final class ChatViewModelFactory implements androidx.lifecycle.l0_2.b_2 {
    private final Application application;
    private final int mode;
    private final ArrayList items;
    private final ActivityHistoryLogWriter chatRepository;
    private final TicketChatRepository chatSettings;

    public ChatViewModelFactory(Application application, int mode, ArrayList data, ActivityHistoryLogWriter chatRepository, TicketChatRepository chatSettings) {
        nf.k_2.f(application, "application");
        nf.k_2.f(data, "data");
        this.application = application;
        this.mode = mode;
        this.items = data;
        this.chatRepository = chatRepository;
        this.chatSettings = chatSettings;
    }

    @Override // androidx.lifecycle.l0_2.b_2
    public androidx.lifecycle.j0_2 create(Class modelClass) {
        nf.k_2.f(modelClass, "modelClass");
        // Other classes throw IllegalArgumentException.
        if (modelClass.isAssignableFrom(ChatViewModel.class)) {
            return new ChatViewModel(this.application, this.mode, this.items, this.chatRepository, this.chatSettings);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
