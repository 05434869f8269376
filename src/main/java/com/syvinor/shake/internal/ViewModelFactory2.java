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
public final class ViewModelFactory2 implements ViewModelProvider.Factory {
	private final Application application;
	private final ShakeReport shakeReport;
	private final SendChatReportUseCase component1;
	private final ObserveUnreadTicketsUseCase component2;
	private final UserFlowUseCase component3;

	public ViewModelFactory2(Application application, ShakeReport shakeReport, SendChatReportUseCase component1, ObserveUnreadTicketsUseCase component2, UserFlowUseCase component3) {
		Intrinsics.checkNotNullParameter(application, "application");
		Intrinsics.checkNotNullParameter(shakeReport, "shakeReport");
		this.application = application;
		this.shakeReport = shakeReport;
		this.component1 = component1;
		this.component2 = component2;
		this.component3 = component3;
	}

	@Override
	public ViewModel create(Class modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		// isAssignableFrom also accepts requests for a supertype of NewChatViewModel.
		if (modelClass.isAssignableFrom(NewChatViewModel.class)) {
			return new NewChatViewModel(application, shakeReport, component1, component2, component3);
		}
		// Any other requested class fails straight away.
		throw new IllegalArgumentException("Unknown ViewModel class");
	}
}
