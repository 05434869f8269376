package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds only InspectTicketViewModel, handing it the report and the three dependencies.
 */
public final class ReportViewModelFactory2 implements ViewModelProvider.Factory {
    private final Application application;
    private final ShakeReport shakeReport;
    private final GetUserUseCase attachmentStore;
    private final ReportPreviewFormatter logStore;
    private final ObserveUnreadTicketsUseCase sessionStore;

    public ReportViewModelFactory2(Application application,
                                   ShakeReport shakeReport,
                                   GetUserUseCase attachmentStore,
                                   ReportPreviewFormatter logStore,
                                   ObserveUnreadTicketsUseCase sessionStore) {
        // Only application and report are checked for null; the other three pass through as given,
        // null included.
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(shakeReport, "shakeReport");
        this.application = application;
        this.shakeReport = shakeReport;
        this.attachmentStore = attachmentStore;
        this.logStore = logStore;
        this.sessionStore = sessionStore;
    }

    @Override
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // A class InspectTicketViewModel cannot be assigned to throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(InspectTicketViewModel.class)) {
            return new InspectTicketViewModel(this.application, this.shakeReport, this.attachmentStore, this.logStore, this.sessionStore);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
