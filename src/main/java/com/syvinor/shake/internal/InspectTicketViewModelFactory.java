/*
 * Lets a ViewModelProvider build an InspectTicketViewModel for one report. The constructor keeps
 * the Application, the ShakeReport and three collaborators, and create passes all five unchanged
 * to each new view model. Only application and shakeReport are null-checked; the other three
 * arguments are handed on as they are, even if null.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds only InspectTicketViewModel, handing it the report and the three use cases.
 */
public final class InspectTicketViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final ShakeReport shakeReport;
    private final GetUserUseCase getUserUseCase;
    private final ReportPreviewFormatter reportPreviewFormatter;
    private final ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase;

    public InspectTicketViewModelFactory(Application application,
                                   ShakeReport shakeReport,
                                   GetUserUseCase getUserUseCase,
                                   ReportPreviewFormatter reportPreviewFormatter,
                                   ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(shakeReport, "shakeReport");
        this.application = application;
        this.shakeReport = shakeReport;
        this.getUserUseCase = getUserUseCase;
        this.reportPreviewFormatter = reportPreviewFormatter;
        this.observeUnreadTicketsUseCase = observeUnreadTicketsUseCase;
    }

    @Override
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts InspectTicketViewModel or any of its supertypes; any other
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(InspectTicketViewModel.class)) {
            return new InspectTicketViewModel(this.application, this.shakeReport, this.getUserUseCase, this.reportPreviewFormatter, this.observeUnreadTicketsUseCase);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
