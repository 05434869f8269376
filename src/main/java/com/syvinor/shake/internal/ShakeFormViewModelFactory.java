/*
 * Supplies ReportFormViewModel to ViewModelProvider, built from the application, report, form and
 * three collaborators passed in at construction.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.jvm.internal.Intrinsics;

public final class ShakeFormViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final ShakeReport shakeReport;
    private final ShakeForm shakeForm;
    private final ShakeReportSender screenshotStore;
    private final AttachmentFactory logStore;
    private final ObserveUnreadTicketsUseCase settingsStore;

    /**
     * Only application, shakeReport and shakeForm are null-checked; the other three are passed on
     * to the view model as given, null included.
     */
    public ShakeFormViewModelFactory(Application application, ShakeReport shakeReport, ShakeForm shakeForm, ShakeReportSender screenshotStore, AttachmentFactory logStore, ObserveUnreadTicketsUseCase settingsStore) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(shakeReport, "shakeReport");
        Intrinsics.checkNotNullParameter(shakeForm, "shakeForm");
        this.application = application;
        this.shakeReport = shakeReport;
        this.shakeForm = shakeForm;
        this.screenshotStore = screenshotStore;
        this.logStore = logStore;
        this.settingsStore = settingsStore;
    }

    @Override // ViewModelProvider.Factory
    public ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts ReportFormViewModel or any supertype of it, so asking for
        // ViewModel.class also returns a ReportFormViewModel. Any other class, including a
        // subclass, throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ReportFormViewModel.class)) {
            // Each call builds a new instance; this factory keeps none.
            return new ReportFormViewModel(this.application, this.shakeReport, this.shakeForm, this.screenshotStore, this.logStore, this.settingsStore);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
