package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.util.ArrayList;

/**
 * Builds view model factories by pulling collaborators from ServiceLocator at call time. Any one
 * not yet registered is passed on as null.
 */
public final class ViewModelFactory {
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    private ViewModelFactory() {
    }

	/**
	 * The int argument is handed straight to ActivityHistoryDetailViewModelFactory without checks.
	 */
	public final ActivityHistoryDetailViewModelFactory createItemsModel(int title, ArrayList items) {
		Application application = ShakeSdkState.getApplication();
		ActivityHistoryDetailLogWriter activityHistoryLogWriter = ServiceLocator.getShakeDetector();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getDispatcher();
		return new ActivityHistoryDetailViewModelFactory(application, title, items, activityHistoryLogWriter, observeUnreadTicketsUseCase);
	}

	public final HomeViewModelFactory createTicketListModel() {
		Application application = ShakeSdkState.getApplication();
		PendingTicketItemMapper pendingTicketItemMapper = ServiceLocator.getTicketMapper();
		TicketItemMapper ticketItemMapper = ServiceLocator.getConversationMapper();
		// getAnalyticsTracker returns a FetchTicketsUseCase; the locator's naming is kept, so the
		// accessor name does not match the type.
		FetchTicketsUseCase fetchTicketsUseCase = ServiceLocator.getAnalyticsTracker();
		TicketsFlowUseCase ticketsFlowUseCase = ServiceLocator.getFileManager();
		ConversationsRepository conversationsRepository = ServiceLocator.getLocaleProvider();
		UserFlowUseCase userFlowUseCase = ServiceLocator.getTicketCache();
		InvocationDataUpdater invocationDataUpdater = ServiceLocator.getTicketSyncUseCase();
		return new HomeViewModelFactory(
				application, pendingTicketItemMapper, ticketItemMapper, fetchTicketsUseCase, ticketsFlowUseCase,
				conversationsRepository, userFlowUseCase, invocationDataUpdater
		);
	}

	/**
	 * The ticket id string is forwarded unchecked, null included.
	 */
	public final TicketViewModelFactory createTicketModel(String ticketId) {
		Application application = ShakeSdkState.getApplication();
		ChatMessageMapper chatMessageMapper = ServiceLocator.getTicketService();
		ReceivedMessageMapper chatMessageMapper2 = ServiceLocator.getReportSubmitter();
		LoadTicketUseCase loadTicketUseCase = ServiceLocator.getAttachmentManager();
		GetTicketUseCase getTicketUseCase = ServiceLocator.getImageCompressor();
		UserTicketsUseCase userTicketsUseCase = ServiceLocator.getImageLoader();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getDispatcher();
		DismissTicketNotifications dismissTicketNotifications = ServiceLocator.getEventStore();
		SendTicketMessage sendTicketMessage = ServiceLocator.getTicketFormRepository();
		MarkMessageReadUseCase markMessageReadUseCase = ServiceLocator.getReportSender();
		ReadUpdater readUpdater = ServiceLocator.getReportUploadQueue();
		FetchTicketsUseCase fetchTicketsUseCase = ServiceLocator.getAnalyticsTracker();
		return new TicketViewModelFactory(
				application, ticketId, chatMessageMapper, chatMessageMapper2, loadTicketUseCase, getTicketUseCase,
				userTicketsUseCase, observeUnreadTicketsUseCase, dismissTicketNotifications,
				sendTicketMessage, markMessageReadUseCase, readUpdater, fetchTicketsUseCase
		);
	}

	public final ActivityHistoryViewModelFactory createReportModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		ActivityHistoryEventLogWriter activityHistoryLogWriter2 = ServiceLocator.getReportListener();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getDispatcher();
		return new ActivityHistoryViewModelFactory(application, shakeReport, activityHistoryLogWriter2, observeUnreadTicketsUseCase);
	}

	/**
	 * Needs only the Application, so it works before any ServiceLocator entry is set.
	 */
	public final AppViewModelFactory createAppInfoModel() {
		Application application = ShakeSdkState.getApplication();
		return new AppViewModelFactory(application);
	}

	public final InspectTicketViewModelFactory createReportDetailModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		GetUserUseCase getUserUseCase = ServiceLocator.getTicketSubmitter();
		ReportPreviewFormatter reportPreviewFormatter = ServiceLocator.getAttachmentUploader();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getDispatcher();
		return new InspectTicketViewModelFactory(
				application, shakeReport, getUserUseCase, reportPreviewFormatter, observeUnreadTicketsUseCase
		);
	}

	public final ReportChatViewModelFactory createReportSubmitModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		SendChatReportUseCase sendChatReportUseCase = ServiceLocator.getLogStore();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getDispatcher();
		UserFlowUseCase userFlowUseCase = ServiceLocator.getTicketCache();
		return new ReportChatViewModelFactory(application, shakeReport, sendChatReportUseCase, observeUnreadTicketsUseCase, userFlowUseCase);
	}

	public final ShakeFormViewModelFactory createReportFormModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		// Reads the form from the current global configuration at call time, so later
		// configuration changes reach only forms built afterwards.
		ShakeForm shakeForm = ShakeSdkState.getGlobalReportConfiguration().getShakeForm();
		ShakeReportSender shakeReportSender = ServiceLocator.getReportConfigProvider();
		AttachmentFactory attachmentFactory = ServiceLocator.getApiClient();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getDispatcher();
		return new ShakeFormViewModelFactory(
				application, shakeReport, shakeForm, shakeReportSender, attachmentFactory, observeUnreadTicketsUseCase
		);
	}
}
