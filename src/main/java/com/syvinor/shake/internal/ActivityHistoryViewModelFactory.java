package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.syvinor.shake.internal.domain.models.ShakeReport;

/**
 * Supplies the activity history screen's view model with its report and use cases, which the
 * default factory cannot pass in.
 */
public final class ActivityHistoryViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;

    private final ShakeReport shakeReport;

    private final ActivityHistoryEventLogWriter activityHistoryLogWriter;

    private final ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase;

    /**
     * Nothing is checked here. A null application or report throws only when create builds the
     * view model, while the two use cases may be null.
     */
    public ActivityHistoryViewModelFactory(
            Application application,
            ShakeReport shakeReport,
            ActivityHistoryEventLogWriter activityHistoryLogWriter,
            ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase) {
        this.application = application;
        this.shakeReport = shakeReport;
        this.activityHistoryLogWriter = activityHistoryLogWriter;
        this.observeUnreadTicketsUseCase = observeUnreadTicketsUseCase;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Only ActivityHistoryViewModel or one of its supertypes is supported; any other class throws.
        if (modelClass.isAssignableFrom(ActivityHistoryViewModel.class)) {
            // Each call makes a new view model, which builds its list and starts observing unread
            // tickets during construction.
            return new ActivityHistoryViewModel(application, shakeReport, activityHistoryLogWriter, observeUnreadTicketsUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
