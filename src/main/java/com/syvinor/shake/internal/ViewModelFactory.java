/*
 * Builds the view-model factory objects for the SDK screens. Each create method takes the
 * Application from ShakeSdkState and its collaborators from ServiceLocator's static getters at the
 * moment of the call. It then passes them, with the caller's arguments, to one factory
 * constructor. The class keeps no state of its own, so the matching ServiceLocator setters must
 * already have run, or null is handed on.
 */
package com.syvinor.shake.internal;

import android.app.Application;

import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.internal.domain.models.ShakeReport;

import java.util.ArrayList;

public final class ViewModelFactory {
    /**
     * The single shared instance; the private constructor stops other code from creating more.
     */
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    private ViewModelFactory() {
    }

	/**
	 * The int argument is handed straight to ActivityHistoryDetailViewModelFactory without checks.
	 */
	public final ActivityHistoryDetailViewModelFactory createItemsModel(int title, ArrayList items) {
		// The detail log writer and unread-tickets use case are fetched fresh on every call, so a
		// slot replaced in ServiceLocator reaches factories built afterwards.
		Application application = ShakeSdkState.getApplication();
		ActivityHistoryDetailLogWriter activityHistoryLogWriter = ServiceLocator.getActivityHistoryDetailLogWriter();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getObserveUnreadTicketsUseCase();
		return new ActivityHistoryDetailViewModelFactory(application, title, items, activityHistoryLogWriter, observeUnreadTicketsUseCase);
	}

	public final HomeViewModelFactory createTicketListModel() {
		Application application = ShakeSdkState.getApplication();
		PendingTicketItemMapper pendingTicketItemMapper = ServiceLocator.getPendingTicketItemMapper();
		TicketItemMapper ticketItemMapper = ServiceLocator.getTicketItemMapper();
		FetchTicketsUseCase fetchTicketsUseCase = ServiceLocator.getFetchTicketsUseCase();
		TicketsFlowUseCase ticketsFlowUseCase = ServiceLocator.getTicketsFlowUseCase();
		// The local name conversationsRepository holds a PendingTicketsFlowUseCase. It goes into
		// the sixth constructor position, right after the tickets flow use case, so the argument
		// order below must match the constructor.
		PendingTicketsFlowUseCase conversationsRepository = ServiceLocator.getPendingTicketsFlowUseCase();
		UserFlowUseCase userFlowUseCase = ServiceLocator.getUserFlowUseCase();
		InvocationDataUpdater invocationDataUpdater = ServiceLocator.getInvocationDataUpdater();
		return new HomeViewModelFactory(
				application, pendingTicketItemMapper, ticketItemMapper, fetchTicketsUseCase, ticketsFlowUseCase,
				conversationsRepository, userFlowUseCase, invocationDataUpdater
		);
	}

	/**
	 * ticketId is passed through unchecked as the second argument. Keep the ChatMessageMapper
	 * before the ReceivedMessageMapper in the argument list, since their local names are easy to
	 * confuse.
	 */
	public final TicketViewModelFactory createTicketModel(String ticketId) {
		Application application = ShakeSdkState.getApplication();
		ChatMessageMapper chatMessageMapper = ServiceLocator.getChatMessageMapper();
		ReceivedMessageMapper chatMessageMapper2 = ServiceLocator.getReceivedMessageMapper();
		LoadTicketUseCase loadTicketUseCase = ServiceLocator.getLoadTicketUseCase();
		ObserveTicketMessagesUseCase observeTicketMessagesUseCase = ServiceLocator.getObserveTicketMessagesUseCase();
		ChatParticipantsUseCase chatParticipantsUseCase = ServiceLocator.getChatParticipantsUseCase();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getObserveUnreadTicketsUseCase();
		DismissTicketNotifications dismissTicketNotifications = ServiceLocator.getDismissTicketNotifications();
		SendTicketMessage sendTicketMessage = ServiceLocator.getSendTicketMessage();
		ResendMessageUseCase resendMessageUseCase = ServiceLocator.getResendMessageUseCase();
		MarkTicketReadUseCase markTicketReadUseCase = ServiceLocator.getMarkTicketReadUseCase();
		// This is the same ServiceLocator slot that createTicketListModel reads, so both screens
		// receive whichever instance was set last.
		FetchTicketsUseCase fetchTicketsUseCase = ServiceLocator.getFetchTicketsUseCase();
		return new TicketViewModelFactory(
				application, ticketId, chatMessageMapper, chatMessageMapper2, loadTicketUseCase, observeTicketMessagesUseCase,
				chatParticipantsUseCase, observeUnreadTicketsUseCase, dismissTicketNotifications,
				sendTicketMessage, resendMessageUseCase, markTicketReadUseCase, fetchTicketsUseCase
		);
	}

	/**
	 * Uses the event log writer, while createItemsModel uses the detail log writer; the two come
	 * from separate ServiceLocator slots.
	 */
	public final ActivityHistoryViewModelFactory createReportModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		ActivityHistoryEventLogWriter activityHistoryLogWriter2 = ServiceLocator.getActivityHistoryEventLogWriter();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getObserveUnreadTicketsUseCase();
		return new ActivityHistoryViewModelFactory(application, shakeReport, activityHistoryLogWriter2, observeUnreadTicketsUseCase);
	}

	/**
	 * Needs only the Application, with no ServiceLocator lookup, so it works before any
	 * ServiceLocator setter has run.
	 */
	public final AppViewModelFactory createAppInfoModel() {
		Application application = ShakeSdkState.getApplication();
		return new AppViewModelFactory(application);
	}

	public final InspectTicketViewModelFactory createReportDetailModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		GetUserUseCase getUserUseCase = ServiceLocator.getGetUserUseCase();
		ReportPreviewFormatter reportPreviewFormatter = ServiceLocator.getReportPreviewFormatter();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getObserveUnreadTicketsUseCase();
		return new InspectTicketViewModelFactory(
				application, shakeReport, getUserUseCase, reportPreviewFormatter, observeUnreadTicketsUseCase
		);
	}

	/**
	 * The user flow use case here is the same slot that the ticket list factory receives.
	 */
	public final ReportChatViewModelFactory createReportSubmitModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		SendChatReportUseCase sendChatReportUseCase = ServiceLocator.getSendChatReportUseCase();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getObserveUnreadTicketsUseCase();
		UserFlowUseCase userFlowUseCase = ServiceLocator.getUserFlowUseCase();
		return new ReportChatViewModelFactory(application, shakeReport, sendChatReportUseCase, observeUnreadTicketsUseCase, userFlowUseCase);
	}

	public final ShakeFormViewModelFactory createReportFormModel(ShakeReport shakeReport) {
		Application application = ShakeSdkState.getApplication();
		// The form comes from the global report configuration at the moment of the call; every
		// other collaborator in this method comes from ServiceLocator.
		ShakeForm shakeForm = ShakeSdkState.getGlobalReportConfiguration().getShakeForm();
		ShakeReportSender shakeReportSender = ServiceLocator.getShakeReportSender();
		AttachmentFactory attachmentFactory = ServiceLocator.getAttachmentFactory();
		ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = ServiceLocator.getObserveUnreadTicketsUseCase();
		return new ShakeFormViewModelFactory(
				application, shakeReport, shakeForm, shakeReportSender, attachmentFactory, observeUnreadTicketsUseCase
		);
	}
}
