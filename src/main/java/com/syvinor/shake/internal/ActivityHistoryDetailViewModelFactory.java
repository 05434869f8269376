/*
 * Builds one view model from values captured at construction. Each call to create hands the same
 * application, title resource, list and optional collaborators to the new model, so the list
 * instance is shared with it rather than copied.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies ActivityHistoryDetailViewModel with the title, item list, log writer and unread-tickets
 * use case; logWriter and unreadTickets may be null.
 */
public final class ActivityHistoryDetailViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final int titleRes;
    private final ArrayList items;
    private final ActivityHistoryDetailLogWriter logWriter;
    private final ObserveUnreadTicketsUseCase unreadTickets;

    public ActivityHistoryDetailViewModelFactory(Application application, int titleRes, ArrayList data, ActivityHistoryDetailLogWriter logWriter, ObserveUnreadTicketsUseCase unreadTickets) {
        // Only application and data are checked here, so a null in either throws at construction,
        // before any view model exists.
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(data, "data");
        this.application = application;
        this.titleRes = titleRes;
        // A raw ArrayList, so its element type is not checked by the compiler.
        this.items = data;
        this.logWriter = logWriter;
        this.unreadTickets = unreadTickets;
    }

    @Override // ViewModelProvider.Factory
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts ActivityHistoryDetailViewModel or any of its supertypes, such
        // as ViewModel itself; a subclass or an unrelated class falls through to the exception
        // below.
        if (modelClass.isAssignableFrom(ActivityHistoryDetailViewModel.class)) {
            return new ActivityHistoryDetailViewModel(this.application, this.titleRes, this.items, this.logWriter, this.unreadTickets);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
