package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.syvinor.shake.internal.domain.models.ShakeReport;

/**
 * Supplies the report screen's view model with its report and stores, which the default factory
 * cannot pass in.
 */
public final class ReportViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;

    private final ShakeReport shakeReport;

    private final ActivityHistoryEventLogWriter reportStore;

    private final ObserveUnreadTicketsUseCase settingsStore;

    public ReportViewModelFactory(
            Application application,
            ShakeReport shakeReport,
            ActivityHistoryEventLogWriter reportStore,
            ObserveUnreadTicketsUseCase settingsStore) {
        this.application = application;
        this.shakeReport = shakeReport;
        this.reportStore = reportStore;
        this.settingsStore = settingsStore;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Only ReportViewModel or one of its supertypes is supported; any other class throws.
        if (modelClass.isAssignableFrom(ReportViewModel.class)) {
            return new ReportViewModel(application, shakeReport, reportStore, settingsStore);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
