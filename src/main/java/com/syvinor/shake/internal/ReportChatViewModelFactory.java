/*
 * Supplies NewChatViewModel instances to a ViewModelProvider. The constructor keeps the
 * application, the report and the use cases, and create passes them unchanged into each view model
 * it builds, so every instance shares the same report and use-case objects.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.syvinor.shake.internal.domain.models.ShakeReport;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds only NewChatViewModel, handing it the report and three use cases; these three may be null,
 * while application and report are checked.
 */
public final class ReportChatViewModelFactory implements ViewModelProvider.Factory {
	private final Application application;
	private final ShakeReport shakeReport;
	private final SendChatReportUseCase sendChatReportUseCase;
	private final ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase;
	private final UserFlowUseCase userFlowUseCase;

	public ReportChatViewModelFactory(Application application, ShakeReport shakeReport, SendChatReportUseCase sendChatReportUseCase, ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase, UserFlowUseCase userFlowUseCase) {
		Intrinsics.checkNotNullParameter(application, "application");
		Intrinsics.checkNotNullParameter(shakeReport, "shakeReport");
		this.application = application;
		this.shakeReport = shakeReport;
		this.sendChatReportUseCase = sendChatReportUseCase;
		this.observeUnreadTicketsUseCase = observeUnreadTicketsUseCase;
		this.userFlowUseCase = userFlowUseCase;
	}

	@Override
	public ViewModel create(Class modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		// isAssignableFrom also accepts requests for a supertype of NewChatViewModel.
		if (modelClass.isAssignableFrom(NewChatViewModel.class)) {
			// A fresh instance on every call; ViewModelProvider caches it per owner, so create
			// normally runs once per owner and key.
			return new NewChatViewModel(application, shakeReport, sendChatReportUseCase, observeUnreadTicketsUseCase, userFlowUseCase);
		}
		// Any unrelated class, such as a different view model, fails here instead of getting a
		// null result.
		throw new IllegalArgumentException("Unknown ViewModel class");
	}
}
