/*
 * Serves as a process-wide registry of the SDK's collaborators. Each slot is a private static
 * field written by a setter and read by a getter, with no construction, checks or locking. A
 * getter returns null until its setter has run, and after that it returns whatever was set last.
 * Wiring code must therefore call the setters before readers such as ViewModelFactory call the
 * getters.
 */
package com.syvinor.shake.internal;

import androidx.lifecycle.ViewModelStore;

import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

public final class ServiceLocator {
    /**
     * Slot for setActivityRecorder and getActivityRecorder; like every object field here it starts
     * as null.
     */
    private static ActivityRecorder reportStore;
    /**
     * Field names here do not always match their types (this one is a ReportPreviewFormatter);
     * each getter and setter is named after the type it holds.
     */
    private static ReportPreviewFormatter attachmentUploader;
    /**
     * Slot for setSendShakeReportUseCase.
     */
    private static SendShakeReportUseCase keyValueStore;
    /**
     * Slot for setTouchTrackingCallbacks and getTouchTrackingCallbacks.
     */
    private static TouchTrackingCallbacks settingsRepository;
    /**
     * Slot for setCrashReporter and getCrashReporter.
     */
    private static CrashReporter appStateTracker;
    /**
     * Slot for setSyncUserUseCase.
     */
    private static SyncUserUseCase videoManager;
    /**
     * Slot for setThemeLoader and getThemeLoader.
     */
    private static ShakeThemeLoader themeLoader;
    /**
     * Slot for setUserActionDispatcher and getUserActionDispatcher; the ScreenRecordingManager
     * slot is reportFormStore.
     */
    private static UserActionDispatcher screenRecordingManager;
    /**
     * Slot for setShakeInvocationManager and getShakeInvocationManager.
     */
    private static ShakeInvocationManager userSettingsStore;
    /**
     * Slot for setActivityTracker.
     */
    private static ActivityTracker accessibilityHelper;
    /**
     * Slot for setConsoleLogDumper.
     */
    private static ConsoleLogDumper environment;
    /**
     * Slot for setTouchTracker and getTouchTracker.
     */
    private static TouchTracker connectivityObserver;
    /**
     * Slot for setLogFileWriter and getLogFileWriter.
     */
    private static LogFileWriter logCollector;
    private static ScreenshotDetector screenshotDetector;
    /**
     * Slot for setShakeAppStateObserver and getShakeAppStateObserver.
     */
    private static ShakeAppStateObserver videoRecorder;
    /**
     * Slot for setShakeInvocationData and getShakeInvocationData; the theme loader lives in
     * themeLoader.
     */
    private static ShakeInvocationData themeStore;
    /**
     * Slot for setShakeReportSender and getShakeReportSender, which createReportFormModel reads.
     */
    private static ShakeReportSender reportConfigProvider;
    /**
     * Slot for setAttachmentFactory and getAttachmentFactory.
     */
    private static AttachmentFactory apiClient;
    /**
     * Holds a strong static reference, so whatever ViewModelStore is stored stays reachable until
     * it is replaced or cleared with null.
     */
    private static ViewModelStore lifecycleOwner;
    /**
     * Slot for setSdkCrashHandler.
     */
    private static SdkCrashHandler eventQueue;
    /**
     * Slot for setNetworkTypeNames.
     */
    private static NetworkTypeNames networkMonitor;
    /**
     * Slot for setBackgroundTracker.
     */
    private static BackgroundTracker inspectorHelper;
    /**
     * Slot for setReportTicketMapper.
     */
    private static ReportTicketMapper sessionTracker;
    /**
     * Slot for setChatMessageMapper and getChatMessageMapper.
     */
    private static ChatMessageMapper ticketService;
    /**
     * Slot for setReceivedMessageMapper and getReceivedMessageMapper.
     */
    private static ReceivedMessageMapper reportSubmitter;
    /**
     * Slot for setElapsedTimeCalculator.
     */
    private static ElapsedTimeCalculator fileStorage;
    /**
     * Slot for setPendingTicketItemMapper and getPendingTicketItemMapper; the TicketMapper slot is
     * ticketApi.
     */
    private static PendingTicketItemMapper ticketMapper;
    /**
     * Slot for setTicketItemMapper and getTicketItemMapper.
     */
    private static TicketItemMapper conversationMapper;
    /**
     * Slot for setFetchTicketsUseCase and getFetchTicketsUseCase; both createTicketListModel and
     * createTicketModel read it, so they get the same instance.
     */
    private static FetchTicketsUseCase analyticsTracker;
    /**
     * Slot for setCurrentActivityHolder.
     */
    private static CurrentActivityHolder shakeEventBus;
    /**
     * Slot for setSendChatReportUseCase and getSendChatReportUseCase.
     */
    private static SendChatReportUseCase logStore;
    /**
     * Slot for setAppRegistrar.
     */
    private static AppRegistrar httpClient;
    /**
     * Slot for setDismissTicketNotifications and getDismissTicketNotifications.
     */
    private static DismissTicketNotifications eventStore;
    /**
     * Slot for setShakeAppContext.
     */
    private static ShakeAppContext notificationChannels;
    /**
     * Slot for setNotificationEventRecorder and getNotificationEventRecorder.
     */
    private static NotificationEventRecorder cacheManager;
    /**
     * Slot for setShakeReportCollector.
     */
    private static ShakeReportCollector userSession;
    /**
     * Slot for setSendTicketMessage and getSendTicketMessage.
     */
    private static SendTicketMessage ticketFormRepository;
    private static AppStartupSync appStartupSync;
    /**
     * Slot for setResendMessageUseCase and getResendMessageUseCase; the ShakeReportSender slot is
     * reportConfigProvider.
     */
    private static ResendMessageUseCase reportSender;
    /**
     * Slot for setNetworkRequestLogger and getNetworkRequestLogger.
     */
    private static NetworkRequestLogger deviceStatus;
    /**
     * Slot for setMarkTicketReadUseCase and getMarkTicketReadUseCase.
     */
    private static MarkTicketReadUseCase reportUploadQueue;
    /**
     * Slot for setSensitiveDataRedactor.
     */
    private static SensitiveDataRedactor ticketDraftStore;
    /**
     * Slot for setObserveUnreadTicketsUseCase and getObserveUnreadTicketsUseCase. Every
     * ViewModelFactory method reads it except createTicketListModel and createAppInfoModel.
     */
    private static ObserveUnreadTicketsUseCase dispatcher;
    /**
     * Slot for setScreenRecordingLifecycleObserver and getScreenRecordingLifecycleObserver.
     */
    private static ScreenRecordingLifecycleObserver ticketFormStore;
    /**
     * Slot for setFirebaseTokenUpdater and getFirebaseTokenUpdater.
     */
    private static FirebaseTokenUpdater reportDraftFactory;
    /**
     * Slot for setChatRepositoryImpl and getChatRepositoryImpl.
     */
    private static ChatRepositoryImpl activityHistory;
    /**
     * Slot for setScreenTrackingCallbacks and getScreenTrackingCallbacks.
     */
    private static ScreenTrackingCallbacks ticketListStore;
    /**
     * Slot for setActivityLifecycleTracker and getActivityLifecycleTracker.
     */
    private static ActivityLifecycleTracker deviceProfile;
    /**
     * Slot for setObserveTicketMessagesUseCase and getObserveTicketMessagesUseCase.
     */
    private static ObserveTicketMessagesUseCase imageCompressor;
    /**
     * Slot for setScreenshotCaptureObserver and getScreenshotCaptureObserver; the
     * ChatRepositoryImpl slot is activityHistory.
     */
    private static ScreenshotCaptureObserver chatRepository;
    /**
     * Slot for setGetUserUseCase and getGetUserUseCase.
     */
    private static GetUserUseCase ticketSubmitter;
    /**
     * Slot for setTicketMapper.
     */
    private static TicketMapper ticketApi;
    /**
     * Slot for setLoadTicketUseCase and getLoadTicketUseCase.
     */
    private static LoadTicketUseCase attachmentManager;
    private static SystemEventReporter systemEventReporter;
    /**
     * Slot for setTicketsFlowUseCase and getTicketsFlowUseCase.
     */
    private static TicketsFlowUseCase fileManager;
    private static SilentReportSender silentReportSender;
    /**
     * Slot for setPendingTicketsFlowUseCase and getPendingTicketsFlowUseCase.
     */
    private static PendingTicketsFlowUseCase localeProvider;
    /**
     * Slot for setScreenRecordingManager and getScreenRecordingManager.
     */
    private static ScreenRecordingManager reportFormStore;
    private static ChatParticipantsUseCase chatParticipantsUseCase;
    /**
     * Slot for setChatNotificationPresenter and getChatNotificationPresenter.
     */
    private static ChatNotificationPresenter screenshotPolicy;
    /**
     * Slot for setUserFlowUseCase and getUserFlowUseCase, which both the ticket list and the chat
     * report factories receive.
     */
    private static UserFlowUseCase ticketCache;
    /**
     * Slot for setLocalFileMapper.
     */
    private static LocalFileMapper screenshotCapturer;
    /**
     * Slot for setChatNotificationHandler and getChatNotificationHandler; the feature flags live
     * in featureFlags.
     */
    private static ChatNotificationHandler flagsProvider;
    private static ReportManager reportManager;
    /**
     * Slot for setRegisterUserUseCase.
     */
    private static RegisterUserUseCase preferenceStore;
    /**
     * Slot for setPrivacyFilter and getPrivacyFilter.
     */
    private static PrivacyFilter ticketRepository;
    /**
     * Slot for setUpdateUserIdUseCase.
     */
    private static UpdateUserIdUseCase remoteConfig;
    /**
     * Slot for setUpdateUserMetadataUseCase.
     */
    private static UpdateUserMetadataUseCase crashHandler;
    private static ShakeDatabaseHelper shakeDatabaseHelper;
    private static TimestampProvider timestampProvider;
    /**
     * Slot for setBlackBoxRecorder and getBlackBoxRecorder; the field named blackBoxRecorder holds
     * a SavedCrashHandler instead.
     */
    private static BlackBoxRecorder apiRetryPolicy;
    /**
     * Slot for setFeatureFlags and getFeatureFlags. It is typed by the FeatureFlagProvider
     * interface, so any implementation, such as ConfigFeatureFlags, can be stored here.
     */
    private static FeatureFlagProvider featureFlags;
    /**
     * Slot for setSavedCrashHandler and getSavedCrashHandler.
     */
    private static SavedCrashHandler blackBoxRecorder;
    private static UserRepository userRepository;
    /**
     * Slot for setUnregisterUserUseCase.
     */
    private static UnregisterUserUseCase feedbackUploader;
    /**
     * Slot for setShakeServices and getShakeServices.
     */
    private static ShakeServices pathResolver;
    /**
     * Slot for setInvocationDataUpdater and getInvocationDataUpdater.
     */
    private static InvocationDataUpdater ticketSyncUseCase;
    /**
     * Slot for setLogEventRecorder and getLogEventRecorder.
     */
    private static LogEventRecorder sentryReporter;
    /**
     * Slot for setActivityHistoryEventLogWriter and getActivityHistoryEventLogWriter, which
     * createReportModel reads.
     */
    private static ActivityHistoryEventLogWriter reportListener;
    /**
     * Slot for setPrivateViewMasker.
     */
    private static PrivateViewMasker reportDraftStore;
    /**
     * Slot for setActivityHistoryDetailLogWriter and getActivityHistoryDetailLogWriter, which
     * createItemsModel reads.
     */
    private static ActivityHistoryDetailLogWriter shakeDetector;
    /**
     * Shared handle to the single object of this class; all state and accessors are static, so the
     * instance itself carries no data.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private ServiceLocator() { }

    public static final PendingTicketItemMapper getPendingTicketItemMapper() {
        // Returns null until setPendingTicketItemMapper has run; createTicketListModel passes
        // whatever this returns straight on.
        return ticketMapper;
    }

    public static final UserActionDispatcher getUserActionDispatcher() {
        return screenRecordingManager;
    }

    public static final NotificationEventRecorder getNotificationEventRecorder() {
        return cacheManager;
    }

    public static final NetworkRequestLogger getNetworkRequestLogger() {
        return deviceStatus;
    }

    public static final LogEventRecorder getLogEventRecorder() {
        return sentryReporter;
    }

    public static final ScreenshotDetector getScreenshotDetector() {
        return screenshotDetector;
    }

    public static final ShakeAppStateObserver getShakeAppStateObserver() {
        return videoRecorder;
    }

    public static final ShakeServices getShakeServices() {
        return pathResolver;
    }

    public static final SendTicketMessage getSendTicketMessage() {
        return ticketFormRepository;
    }

    public static final MarkTicketReadUseCase getMarkTicketReadUseCase() {
        return reportUploadQueue;
    }

    public static final ShakeInvocationManager getShakeInvocationManager() {
        return userSettingsStore;
    }

    public static final ChatNotificationPresenter getChatNotificationPresenter() {
        return screenshotPolicy;
    }

    public static final SilentReportSender getSilentReportSender() {
        return silentReportSender;
    }

    public static final ShakeInvocationData getShakeInvocationData() {
        return themeStore;
    }

    public static final ShakeReportSender getShakeReportSender() {
        return reportConfigProvider;
    }

    public static final ShakeThemeLoader getThemeLoader() {
        return themeLoader;
    }

    public static final ScreenTrackingCallbacks getScreenTrackingCallbacks() {
        return ticketListStore;
    }

    public static final ScreenRecordingManager getScreenRecordingManager() {
        return reportFormStore;
    }

    public static final SendChatReportUseCase getSendChatReportUseCase() {
        return logStore;
    }

    public static final InvocationDataUpdater getInvocationDataUpdater() {
        return ticketSyncUseCase;
    }

    public static final ResendMessageUseCase getResendMessageUseCase() {
        return reportSender;
    }

    public static final ScreenRecordingLifecycleObserver getScreenRecordingLifecycleObserver() {
        return ticketFormStore;
    }

    public static final FirebaseTokenUpdater getFirebaseTokenUpdater() {
        return reportDraftFactory;
    }

    public static final TicketItemMapper getTicketItemMapper() {
        return conversationMapper;
    }

    public static final AppStartupSync getAppStartupSync() {
        return appStartupSync;
    }

    public static final ActivityLifecycleTracker getActivityLifecycleTracker() {
        return deviceProfile;
    }

    public static final ActivityRecorder getActivityRecorder() {
        return reportStore;
    }

    public static final void setViewModelStore(ViewModelStore lifecycleOwner) {
        // The ServiceLocator prefix is needed because the parameter shadows the static field. A
        // bare lifecycleOwner = lifecycleOwner would assign the parameter to itself and leave the
        // field unchanged; the other setters follow the same pattern.
        ServiceLocator.lifecycleOwner = lifecycleOwner;
    }

    public static final void setFeatureFlags(FeatureFlagProvider featureFlags) {
        // Each setter overwrites its slot without checks, so the last call wins and passing null
        // empties the slot again.
        ServiceLocator.featureFlags = featureFlags;
    }

    public static final void setScreenshotDetector(ScreenshotDetector screenshotDetector) {
        ServiceLocator.screenshotDetector = screenshotDetector;
    }

    public static final void setActivityLifecycleTracker(ActivityLifecycleTracker deviceProfile) {
        ServiceLocator.deviceProfile = deviceProfile;
    }

    public static final void setFetchTicketsUseCase(FetchTicketsUseCase analyticsTracker) {
        ServiceLocator.analyticsTracker = analyticsTracker;
    }

    public static final void setUserActionDispatcher(UserActionDispatcher screenRecordingManager) {
        ServiceLocator.screenRecordingManager = screenRecordingManager;
    }

    public static final void setSilentReportSender(SilentReportSender silentReportSender) {
        ServiceLocator.silentReportSender = silentReportSender;
    }

    public static final void setScreenRecordingLifecycleObserver(ScreenRecordingLifecycleObserver ticketFormStore) {
        ServiceLocator.ticketFormStore = ticketFormStore;
    }

    public static final void setTicketMapper(TicketMapper ticketApi) {
        ServiceLocator.ticketApi = ticketApi;
    }

    public static final void setChatRepositoryImpl(ChatRepositoryImpl activityHistory) {
        ServiceLocator.activityHistory = activityHistory;
    }

    public static final void setChatMessageMapper(ChatMessageMapper ticketService) {
        ServiceLocator.ticketService = ticketService;
    }

    public static final void setPrivacyFilter(PrivacyFilter ticketRepository) {
        ServiceLocator.ticketRepository = ticketRepository;
    }

    public static final void setSystemEventReporter(SystemEventReporter systemEventReporter) {
        ServiceLocator.systemEventReporter = systemEventReporter;
    }

    public static final void setActivityRecorder(ActivityRecorder reportStore) {
        ServiceLocator.reportStore = reportStore;
    }

    public static final void setRegisterUserUseCase(RegisterUserUseCase preferenceStore) {
        ServiceLocator.preferenceStore = preferenceStore;
    }

    public static final void setLogFileWriter(LogFileWriter logCollector) {
        ServiceLocator.logCollector = logCollector;
    }

    public static final void setShakeAppStateObserver(ShakeAppStateObserver videoRecorder) {
        ServiceLocator.videoRecorder = videoRecorder;
    }

    public static final void setUpdateUserIdUseCase(UpdateUserIdUseCase remoteConfig) {
        ServiceLocator.remoteConfig = remoteConfig;
    }

    public static final void setNotificationEventRecorder(NotificationEventRecorder cacheManager) {
        ServiceLocator.cacheManager = cacheManager;
    }

    public static final void setSendShakeReportUseCase(SendShakeReportUseCase keyValueStore) {
        ServiceLocator.keyValueStore = keyValueStore;
    }

    public static final void setShakeDatabaseHelper(ShakeDatabaseHelper shakeDatabaseHelper) {
        ServiceLocator.shakeDatabaseHelper = shakeDatabaseHelper;
    }

    public static final void setFirebaseTokenUpdater(FirebaseTokenUpdater reportDraftFactory) {
        ServiceLocator.reportDraftFactory = reportDraftFactory;
    }

    public static final void setSensitiveDataRedactor(SensitiveDataRedactor ticketDraftStore) {
        ServiceLocator.ticketDraftStore = ticketDraftStore;
    }

    public static final void setObserveTicketMessagesUseCase(ObserveTicketMessagesUseCase imageCompressor) {
        ServiceLocator.imageCompressor = imageCompressor;
    }

    public static final void setChatNotificationHandler(ChatNotificationHandler flagsProvider) {
        ServiceLocator.flagsProvider = flagsProvider;
    }

    public static final ChatNotificationHandler getChatNotificationHandler() {
        return flagsProvider;
    }

    public static final void setSyncUserUseCase(SyncUserUseCase videoManager) {
        ServiceLocator.videoManager = videoManager;
    }

    public static final void setLocalFileMapper(LocalFileMapper screenshotCapturer) {
        ServiceLocator.screenshotCapturer = screenshotCapturer;
    }

    public static final void setChatParticipantsUseCase(ChatParticipantsUseCase chatParticipantsUseCase) {
        ServiceLocator.chatParticipantsUseCase = chatParticipantsUseCase;
    }

    public static final void setShakeInvocationData(ShakeInvocationData themeStore) {
        ServiceLocator.themeStore = themeStore;
    }

    public static final void setPendingTicketsFlowUseCase(PendingTicketsFlowUseCase localeProvider) {
        ServiceLocator.localeProvider = localeProvider;
    }

    public static final void setShakeReportSender(ShakeReportSender reportConfigProvider) {
        ServiceLocator.reportConfigProvider = reportConfigProvider;
    }

    public static final void setTicketItemMapper(TicketItemMapper conversationMapper) {
        ServiceLocator.conversationMapper = conversationMapper;
    }

    public static final void setTouchTracker(TouchTracker connectivityObserver) {
        ServiceLocator.connectivityObserver = connectivityObserver;
    }

    public static final void setLoadTicketUseCase(LoadTicketUseCase attachmentManager) {
        ServiceLocator.attachmentManager = attachmentManager;
    }

    public static final void setShakeReportCollector(ShakeReportCollector userSession) {
        ServiceLocator.userSession = userSession;
    }

    public static final void setTicketsFlowUseCase(TicketsFlowUseCase fileManager) {
        ServiceLocator.fileManager = fileManager;
    }

    public static final void setShakeServices(ShakeServices pathResolver) {
        ServiceLocator.pathResolver = pathResolver;
    }

    public static final void setBackgroundTracker(BackgroundTracker inspectorHelper) {
        ServiceLocator.inspectorHelper = inspectorHelper;
    }

    public static final void setUserFlowUseCase(UserFlowUseCase ticketCache) {
        ServiceLocator.ticketCache = ticketCache;
    }

    public static final void setActivityTracker(ActivityTracker accessibilityHelper) {
        ServiceLocator.accessibilityHelper = accessibilityHelper;
    }

    public static final void setNetworkRequestLogger(NetworkRequestLogger deviceStatus) {
        ServiceLocator.deviceStatus = deviceStatus;
    }

    public static final void setBlackBoxRecorder(BlackBoxRecorder apiRetryPolicy) {
        ServiceLocator.apiRetryPolicy = apiRetryPolicy;
    }

    public static final void setReportTicketMapper(ReportTicketMapper sessionTracker) {
        ServiceLocator.sessionTracker = sessionTracker;
    }

    public static final void setDismissTicketNotifications(DismissTicketNotifications eventStore) {
        ServiceLocator.eventStore = eventStore;
    }

    public static final void setNetworkTypeNames(NetworkTypeNames networkMonitor) {
        ServiceLocator.networkMonitor = networkMonitor;
    }

    public static final void setSendTicketMessage(SendTicketMessage ticketFormRepository) {
        ServiceLocator.ticketFormRepository = ticketFormRepository;
    }

    public static final void setAppStartupSync(AppStartupSync appStartupSync) {
        ServiceLocator.appStartupSync = appStartupSync;
    }

    public static final void setAppRegistrar(AppRegistrar httpClient) {
        ServiceLocator.httpClient = httpClient;
    }

    public static final void setCrashReporter(CrashReporter appStateTracker) {
        ServiceLocator.appStateTracker = appStateTracker;
    }

    public static final void setScreenshotCaptureObserver(ScreenshotCaptureObserver chatRepository) {
        ServiceLocator.chatRepository = chatRepository;
    }

    public static final void setMarkTicketReadUseCase(MarkTicketReadUseCase reportUploadQueue) {
        ServiceLocator.reportUploadQueue = reportUploadQueue;
    }

    public static final void setScreenTrackingCallbacks(ScreenTrackingCallbacks ticketListStore) {
        ServiceLocator.ticketListStore = ticketListStore;
    }

    public static final void setCurrentActivityHolder(CurrentActivityHolder shakeEventBus) {
        ServiceLocator.shakeEventBus = shakeEventBus;
    }

    public static final void setScreenRecordingManager(ScreenRecordingManager reportFormStore) {
        ServiceLocator.reportFormStore = reportFormStore;
    }

    public static final void setShakeAppContext(ShakeAppContext notificationChannels) {
        ServiceLocator.notificationChannels = notificationChannels;
    }

    public static final void setShakeInvocationManager(ShakeInvocationManager userSettingsStore) {
        ServiceLocator.userSettingsStore = userSettingsStore;
    }

    public static final void setElapsedTimeCalculator(ElapsedTimeCalculator fileStorage) {
        ServiceLocator.fileStorage = fileStorage;
    }

    public static final void setAttachmentFactory(AttachmentFactory apiClient) {
        ServiceLocator.apiClient = apiClient;
    }

    public static final void setUserRepository(UserRepository userRepository) {
        ServiceLocator.userRepository = userRepository;
    }

    public static final void setSendChatReportUseCase(SendChatReportUseCase logStore) {
        ServiceLocator.logStore = logStore;
    }

    public static final void setTimestampProvider(TimestampProvider timestampProvider) {
        ServiceLocator.timestampProvider = timestampProvider;
    }

    public static final void setThemeLoader(ShakeThemeLoader loader) {
        // The parameter is named loader, so the field can be assigned without the class prefix
        // that the shadowing setters need.
        themeLoader = loader;
    }

    public static final void setSdkCrashHandler(SdkCrashHandler eventQueue) {
        ServiceLocator.eventQueue = eventQueue;
    }

    public static final void setPendingTicketItemMapper(PendingTicketItemMapper ticketMapper) {
        ServiceLocator.ticketMapper = ticketMapper;
    }

    public static final void setSavedCrashHandler(SavedCrashHandler blackBoxRecorder) {
        ServiceLocator.blackBoxRecorder = blackBoxRecorder;
    }

    public static final void setInvocationDataUpdater(InvocationDataUpdater ticketSyncUseCase) {
        ServiceLocator.ticketSyncUseCase = ticketSyncUseCase;
    }

    public static final void setResendMessageUseCase(ResendMessageUseCase reportSender) {
        ServiceLocator.reportSender = reportSender;
    }

    public static final void setReportManager(ReportManager reportManager) {
        ServiceLocator.reportManager = reportManager;
    }

    public static final void setActivityHistoryDetailLogWriter(ActivityHistoryDetailLogWriter shakeDetector) {
        ServiceLocator.shakeDetector = shakeDetector;
    }

    public static final void setGetUserUseCase(GetUserUseCase ticketSubmitter) {
        ServiceLocator.ticketSubmitter = ticketSubmitter;
    }

    public static final void setLogEventRecorder(LogEventRecorder sentryReporter) {
        ServiceLocator.sentryReporter = sentryReporter;
    }

    public static final void setUnregisterUserUseCase(UnregisterUserUseCase feedbackUploader) {
        ServiceLocator.feedbackUploader = feedbackUploader;
    }

    public static final void setReportPreviewFormatter(ReportPreviewFormatter attachmentUploader) {
        ServiceLocator.attachmentUploader = attachmentUploader;
    }

    public static final void setActivityHistoryEventLogWriter(ActivityHistoryEventLogWriter reportListener) {
        ServiceLocator.reportListener = reportListener;
    }

    public static final void setUpdateUserMetadataUseCase(UpdateUserMetadataUseCase crashHandler) {
        ServiceLocator.crashHandler = crashHandler;
    }

    public static final void setObserveUnreadTicketsUseCase(ObserveUnreadTicketsUseCase dispatcher) {
        ServiceLocator.dispatcher = dispatcher;
    }

    public static final void setTouchTrackingCallbacks(TouchTrackingCallbacks settingsRepository) {
        ServiceLocator.settingsRepository = settingsRepository;
    }

    public static final void setConsoleLogDumper(ConsoleLogDumper environment) {
        ServiceLocator.environment = environment;
    }

    public static final void setChatNotificationPresenter(ChatNotificationPresenter screenshotPolicy) {
        ServiceLocator.screenshotPolicy = screenshotPolicy;
    }

    public static final void setPrivateViewMasker(PrivateViewMasker reportDraftStore) {
        ServiceLocator.reportDraftStore = reportDraftStore;
    }

    public static final void setReceivedMessageMapper(ReceivedMessageMapper reportSubmitter) {
        ServiceLocator.reportSubmitter = reportSubmitter;
    }

    public static final ChatRepositoryImpl getChatRepositoryImpl() {
        return activityHistory;
    }

    public static final AttachmentFactory getAttachmentFactory() {
        // Read by createReportFormModel together with getShakeReportSender.
        return apiClient;
    }

    public static final SavedCrashHandler getSavedCrashHandler() {
        return blackBoxRecorder;
    }

    public static final ReportManager getReportManager() {
        return reportManager;
    }

    public static final BlackBoxRecorder getBlackBoxRecorder() {
        return apiRetryPolicy;
    }

    public static final ReportPreviewFormatter getReportPreviewFormatter() {
        // Read by createReportDetailModel alongside getGetUserUseCase.
        return attachmentUploader;
    }

    public static final ActivityHistoryDetailLogWriter getActivityHistoryDetailLogWriter() {
        return shakeDetector;
    }

    public static final ReceivedMessageMapper getReceivedMessageMapper() {
        return reportSubmitter;
    }

    public static final ActivityHistoryEventLogWriter getActivityHistoryEventLogWriter() {
        return reportListener;
    }

    public static final ChatMessageMapper getChatMessageMapper() {
        // Read by createTicketModel together with getReceivedMessageMapper; the two results go
        // into neighbouring constructor arguments.
        return ticketService;
    }

    public static final DismissTicketNotifications getDismissTicketNotifications() {
        return eventStore;
    }

    public static final LogFileWriter getLogFileWriter() {
        return logCollector;
    }

    public static final TouchTracker getTouchTracker() {
        return connectivityObserver;
    }

    public static final FeatureFlagProvider getFeatureFlags() {
        return featureFlags;
    }

    public static final FetchTicketsUseCase getFetchTicketsUseCase() {
        return analyticsTracker;
    }

    public static final GetUserUseCase getGetUserUseCase() {
        return ticketSubmitter;
    }

    public static final ObserveUnreadTicketsUseCase getObserveUnreadTicketsUseCase() {
        return dispatcher;
    }

    public static final CrashReporter getCrashReporter() {
        return appStateTracker;
    }

    public static final UserRepository getUserRepository() {
        return userRepository;
    }

    public static final TouchTrackingCallbacks getTouchTrackingCallbacks() {
        return settingsRepository;
    }

    public static final PrivacyFilter getPrivacyFilter() {
        return ticketRepository;
    }

    public static final ScreenshotCaptureObserver getScreenshotCaptureObserver() {
        return chatRepository;
    }

    /**
     * Returns null if setViewModelStore has not run or was given null.
     */
    public static final ViewModelStore getViewModelStore() {
        return lifecycleOwner;
    }

    public static final SystemEventReporter getSystemEventReporter() {
        return systemEventReporter;
    }

    public static final ObserveTicketMessagesUseCase getObserveTicketMessagesUseCase() {
        return imageCompressor;
    }

    public static final ChatParticipantsUseCase getChatParticipantsUseCase() {
        return chatParticipantsUseCase;
    }

    public static final PendingTicketsFlowUseCase getPendingTicketsFlowUseCase() {
        return localeProvider;
    }

    public static final LoadTicketUseCase getLoadTicketUseCase() {
        return attachmentManager;
    }

    public static final TicketsFlowUseCase getTicketsFlowUseCase() {
        return fileManager;
    }

    public static final UserFlowUseCase getUserFlowUseCase() {
        return ticketCache;
    }
}
