package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies ChatViewModel with the mode, item list and repositories; chatRepository and
 * chatSettings may be null.
 */
public final class ChatViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final int mode;
    private final ArrayList items;
    private final ActivityHistoryLogWriter chatRepository;
    private final ObserveUnreadTicketsUseCase chatSettings;

    public ChatViewModelFactory(Application application, int mode, ArrayList data, ActivityHistoryLogWriter chatRepository, ObserveUnreadTicketsUseCase chatSettings) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(data, "data");
        this.application = application;
        this.mode = mode;
        this.items = data;
        this.chatRepository = chatRepository;
        this.chatSettings = chatSettings;
    }

    @Override // ViewModelProvider.Factory
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Other classes throw IllegalArgumentException.
        if (modelClass.isAssignableFrom(ChatViewModel.class)) {
            return new ChatViewModel(this.application, this.mode, this.items, this.chatRepository, this.chatSettings);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
