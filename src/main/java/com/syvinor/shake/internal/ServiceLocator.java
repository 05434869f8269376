package com.syvinor.shake.internal;

import androidx.lifecycle.ViewModelStore;

import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

/**
 * Static registry of shared SDK collaborators. Every field starts null and stays null until its
 * setter runs, so each getter returns null before the matching setter has run; callers must read
 * only after the SDK has registered the instance.
 */
public final class ServiceLocator {
    /**
     * Fields are plain statics with no synchronization or volatile, so a value set on one thread
     * has no visibility guarantee on another unless the caller provides one.
     */
    private static ActivityRecorder reportStore;
    /**
     * Field names here do not always match their types (this one is a ReportPreviewFormatter);
     * look things up by type, and keep each getter and setter pair on the same field.
     */
    private static ReportPreviewFormatter attachmentUploader;
    private static SendShakeReportUseCase keyValueStore;
    private static TouchTrackingCallbacks settingsRepository;
    private static CrashReporter appStateTracker;
    private static SyncUserUseCase videoManager;
    private static ShakeThemeLoader themeLoader;
    private static UserActionDispatcher screenRecordingManager;
    private static ShakeInvocationManager userSettingsStore;
    private static ActivityTracker accessibilityHelper;
    private static ConsoleLogDumper environment;
    private static TouchTracker connectivityObserver;
    private static LogFileWriter logCollector;
    private static ScreenshotDetector screenshotDetector;
    private static ShakeAppStateObserver videoRecorder;
    private static ShakeInvocationData themeStore;
    private static ShakeReportSender reportConfigProvider;
    private static AttachmentFactory apiClient;
    /**
     * Holds a strong static reference, so whatever ViewModelStore is stored stays reachable until
     * it is replaced or cleared with null.
     */
    private static ViewModelStore lifecycleOwner;
    private static SdkCrashHandler eventQueue;
    private static NetworkTypeNames networkMonitor;
    private static BackgroundTracker inspectorHelper;
    private static ReportTicketMapper sessionTracker;
    private static ChatMessageMapper ticketService;
    private static ReceivedMessageMapper reportSubmitter;
    private static LocalFileStorage fileStorage;
    private static PendingTicketItemMapper ticketMapper;
    private static TicketItemMapper conversationMapper;
    private static FetchTicketsUseCase analyticsTracker;
    private static CurrentActivityHolder shakeEventBus;
    private static SendChatReportUseCase logStore;
    private static AppRegistrar httpClient;
    private static DismissTicketNotifications eventStore;
    private static ShakeAppContext notificationChannels;
    private static NotificationEventRecorder cacheManager;
    private static ShakeReportCollector userSession;
    private static SendTicketMessage ticketFormRepository;
    private static AppStartupSync appStartupSync;
    private static MarkMessageReadUseCase reportSender;
    private static NetworkRequestLogger deviceStatus;
    private static ReadUpdater reportUploadQueue;
    private static SensitiveDataRedactor ticketDraftStore;
    /**
     * One instance is shared by every view model factory built in ViewModelFactory, so replacing
     * it affects all screens created afterwards.
     */
    private static ObserveUnreadTicketsUseCase dispatcher;
    private static ScreenRecordingLifecycleObserver ticketFormStore;
    private static FirebaseTokenUpdater reportDraftFactory;
    private static ChatRepositoryImpl activityHistory;
    private static ScreenTrackingCallbacks ticketListStore;
    private static ActivityLifecycleTracker deviceProfile;
    private static GetTicketUseCase imageCompressor;
    private static ScreenshotCaptureObserver chatRepository;
    private static GetUserUseCase ticketSubmitter;
    private static TicketMapper ticketApi;
    private static LoadTicketUseCase attachmentManager;
    private static SystemEventReporter systemEventReporter;
    private static TicketsFlowUseCase fileManager;
    private static SilentReportSender silentReportSender;
    private static ConversationsRepository localeProvider;
    private static ScreenRecordingManager reportFormStore;
    private static UserTicketsUseCase imageLoader;
    private static ChatNotificationPresenter screenshotPolicy;
    private static UserFlowUseCase ticketCache;
    private static LocalFileMapper screenshotCapturer;
    private static ChatNotificationHandler flagsProvider;
    private static ReportManager reportManager;
    private static RegisterUserUseCase preferenceStore;
    private static PrivacyFilter ticketRepository;
    private static UpdateUserIdUseCase remoteConfig;
    private static UpdateUserMetadataUseCase crashHandler;
    private static ShakeDatabaseHelper shakeDatabaseHelper;
    private static TimestampProvider timestampProvider;
    private static BlackBoxRecorder apiRetryPolicy;
    private static FeatureFlagProvider featureFlags;
    private static SavedCrashHandler blackBoxRecorder;
    private static UserRepository userRepository;
    private static UnregisterUserUseCase feedbackUploader;
    private static ShakeServices pathResolver;
    private static InvocationDataUpdater ticketSyncUseCase;
    private static LogEventRecorder sentryReporter;
    private static ActivityHistoryEventLogWriter reportListener;
    private static PrivateViewMasker reportDraftStore;
    private static ActivityHistoryDetailLogWriter shakeDetector;
    /**
     * Exists only as a Kotlin-style object handle; all state and accessors are static, so this
     * instance carries nothing of its own.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Private so that the only instance is INSTANCE.
     */
    private ServiceLocator() { }

    public static final PendingTicketItemMapper getTicketMapper() {
        return ticketMapper;
    }

    public static final UserActionDispatcher getScreenRecordingManager() {
        return screenRecordingManager;
    }

    public static final NotificationEventRecorder getCacheManager() {
        return cacheManager;
    }

    public static final NetworkRequestLogger getDeviceStatus() {
        return deviceStatus;
    }

    public static final LogEventRecorder getSentryReporter() {
        return sentryReporter;
    }

    public static final ScreenshotDetector getScreenshotDetector() {
        return screenshotDetector;
    }

    public static final ShakeAppStateObserver getVideoRecorder() {
        return videoRecorder;
    }

    public static final ShakeServices getPathResolver() {
        return pathResolver;
    }

    public static final SendTicketMessage getTicketFormRepository() {
        return ticketFormRepository;
    }

    public static final ReadUpdater getReportUploadQueue() {
        return reportUploadQueue;
    }

    public static final ShakeInvocationManager getUserSettingsStore() {
        return userSettingsStore;
    }

    public static final ChatNotificationPresenter getScreenshotPolicy() {
        return screenshotPolicy;
    }

    public static final SilentReportSender getSilentReportSender() {
        return silentReportSender;
    }

    public static final ShakeInvocationData getThemeStore() {
        return themeStore;
    }

    public static final ShakeReportSender getReportConfigProvider() {
        return reportConfigProvider;
    }

    public static final ShakeThemeLoader getThemeLoader() {
        return themeLoader;
    }

    public static final ScreenTrackingCallbacks getTicketListStore() {
        return ticketListStore;
    }

    public static final ScreenRecordingManager getReportFormStore() {
        return reportFormStore;
    }

    public static final SendChatReportUseCase getLogStore() {
        return logStore;
    }

    public static final InvocationDataUpdater getTicketSyncUseCase() {
        return ticketSyncUseCase;
    }

    public static final MarkMessageReadUseCase getReportSender() {
        return reportSender;
    }

    public static final ScreenRecordingLifecycleObserver getTicketFormStore() {
        return ticketFormStore;
    }

    public static final FirebaseTokenUpdater getReportDraftFactory() {
        return reportDraftFactory;
    }

    public static final TicketItemMapper getConversationMapper() {
        return conversationMapper;
    }

    public static final AppStartupSync getAppStartupSync() {
        return appStartupSync;
    }

    public static final ActivityLifecycleTracker getDeviceProfile() {
        return deviceProfile;
    }

    public static final ActivityRecorder getReportStore() {
        return reportStore;
    }

    /**
     * Accepts null, which clears the stored owner; nothing here checks the argument.
     */
    public static final void setLifecycleOwner(ViewModelStore lifecycleOwner) {
        ServiceLocator.lifecycleOwner = lifecycleOwner;
    }

    public static final void setFeatureFlags(FeatureFlagProvider featureFlags) {
        ServiceLocator.featureFlags = featureFlags;
    }

    public static final void setScreenshotDetector(ScreenshotDetector screenshotDetector) {
        ServiceLocator.screenshotDetector = screenshotDetector;
    }

    public static final void setDeviceProfile(ActivityLifecycleTracker deviceProfile) {
        ServiceLocator.deviceProfile = deviceProfile;
    }

    public static final void setAnalyticsTracker(FetchTicketsUseCase analyticsTracker) {
        ServiceLocator.analyticsTracker = analyticsTracker;
    }

    public static final void setScreenRecordingManager(UserActionDispatcher screenRecordingManager) {
        ServiceLocator.screenRecordingManager = screenRecordingManager;
    }

    public static final void setSilentReportSender(SilentReportSender silentReportSender) {
        ServiceLocator.silentReportSender = silentReportSender;
    }

    public static final void setTicketFormStore(ScreenRecordingLifecycleObserver ticketFormStore) {
        ServiceLocator.ticketFormStore = ticketFormStore;
    }

    public static final void setTicketApi(TicketMapper ticketApi) {
        ServiceLocator.ticketApi = ticketApi;
    }

    public static final void setActivityHistory(ChatRepositoryImpl activityHistory) {
        ServiceLocator.activityHistory = activityHistory;
    }

    public static final void setTicketService(ChatMessageMapper ticketService) {
        ServiceLocator.ticketService = ticketService;
    }

    public static final void setTicketRepository(PrivacyFilter ticketRepository) {
        ServiceLocator.ticketRepository = ticketRepository;
    }

    public static final void setSystemEventReporter(SystemEventReporter systemEventReporter) {
        ServiceLocator.systemEventReporter = systemEventReporter;
    }

    public static final void setReportStore(ActivityRecorder reportStore) {
        ServiceLocator.reportStore = reportStore;
    }

    public static final void setPreferenceStore(RegisterUserUseCase preferenceStore) {
        ServiceLocator.preferenceStore = preferenceStore;
    }

    public static final void setLogCollector(LogFileWriter logCollector) {
        ServiceLocator.logCollector = logCollector;
    }

    public static final void setVideoRecorder(ShakeAppStateObserver videoRecorder) {
        ServiceLocator.videoRecorder = videoRecorder;
    }

    public static final void setRemoteConfig(UpdateUserIdUseCase remoteConfig) {
        ServiceLocator.remoteConfig = remoteConfig;
    }

    public static final void setCacheManager(NotificationEventRecorder cacheManager) {
        ServiceLocator.cacheManager = cacheManager;
    }

    public static final void setKeyValueStore(SendShakeReportUseCase keyValueStore) {
        ServiceLocator.keyValueStore = keyValueStore;
    }

    public static final void setShakeDatabaseHelper(ShakeDatabaseHelper shakeDatabaseHelper) {
        ServiceLocator.shakeDatabaseHelper = shakeDatabaseHelper;
    }

    public static final void setReportDraftFactory(FirebaseTokenUpdater reportDraftFactory) {
        ServiceLocator.reportDraftFactory = reportDraftFactory;
    }

    public static final void setTicketDraftStore(SensitiveDataRedactor ticketDraftStore) {
        ServiceLocator.ticketDraftStore = ticketDraftStore;
    }

    public static final void setImageCompressor(GetTicketUseCase imageCompressor) {
        ServiceLocator.imageCompressor = imageCompressor;
    }

    public static final void setFlagsProvider(ChatNotificationHandler flagsProvider) {
        ServiceLocator.flagsProvider = flagsProvider;
    }

    public static final ChatNotificationHandler getFlagsProvider() {
        return flagsProvider;
    }

    public static final void setVideoManager(SyncUserUseCase videoManager) {
        ServiceLocator.videoManager = videoManager;
    }

    public static final void setScreenshotCapturer(LocalFileMapper screenshotCapturer) {
        ServiceLocator.screenshotCapturer = screenshotCapturer;
    }

    public static final void setImageLoader(UserTicketsUseCase imageLoader) {
        ServiceLocator.imageLoader = imageLoader;
    }

    public static final void setThemeStore(ShakeInvocationData themeStore) {
        ServiceLocator.themeStore = themeStore;
    }

    public static final void setLocaleProvider(ConversationsRepository localeProvider) {
        ServiceLocator.localeProvider = localeProvider;
    }

    public static final void setReportConfigProvider(ShakeReportSender reportConfigProvider) {
        ServiceLocator.reportConfigProvider = reportConfigProvider;
    }

    public static final void setConversationMapper(TicketItemMapper conversationMapper) {
        ServiceLocator.conversationMapper = conversationMapper;
    }

    public static final void setConnectivityObserver(TouchTracker connectivityObserver) {
        ServiceLocator.connectivityObserver = connectivityObserver;
    }

    public static final void setAttachmentManager(LoadTicketUseCase attachmentManager) {
        ServiceLocator.attachmentManager = attachmentManager;
    }

    public static final void setUserSession(ShakeReportCollector userSession) {
        ServiceLocator.userSession = userSession;
    }

    public static final void setFileManager(TicketsFlowUseCase fileManager) {
        ServiceLocator.fileManager = fileManager;
    }

    public static final void setPathResolver(ShakeServices pathResolver) {
        ServiceLocator.pathResolver = pathResolver;
    }

    public static final void setInspectorHelper(BackgroundTracker inspectorHelper) {
        ServiceLocator.inspectorHelper = inspectorHelper;
    }

    public static final void setTicketCache(UserFlowUseCase ticketCache) {
        ServiceLocator.ticketCache = ticketCache;
    }

    public static final void setAccessibilityHelper(ActivityTracker accessibilityHelper) {
        ServiceLocator.accessibilityHelper = accessibilityHelper;
    }

    public static final void setDeviceStatus(NetworkRequestLogger deviceStatus) {
        ServiceLocator.deviceStatus = deviceStatus;
    }

    public static final void setApiRetryPolicy(BlackBoxRecorder apiRetryPolicy) {
        ServiceLocator.apiRetryPolicy = apiRetryPolicy;
    }

    public static final void setSessionTracker(ReportTicketMapper sessionTracker) {
        ServiceLocator.sessionTracker = sessionTracker;
    }

    public static final void setEventStore(DismissTicketNotifications eventStore) {
        ServiceLocator.eventStore = eventStore;
    }

    public static final void setNetworkMonitor(NetworkTypeNames networkMonitor) {
        ServiceLocator.networkMonitor = networkMonitor;
    }

    public static final void setTicketFormRepository(SendTicketMessage ticketFormRepository) {
        ServiceLocator.ticketFormRepository = ticketFormRepository;
    }

    public static final void setAppStartupSync(AppStartupSync appStartupSync) {
        ServiceLocator.appStartupSync = appStartupSync;
    }

    public static final void setHttpClient(AppRegistrar httpClient) {
        ServiceLocator.httpClient = httpClient;
    }

    public static final void setAppStateTracker(CrashReporter appStateTracker) {
        ServiceLocator.appStateTracker = appStateTracker;
    }

    public static final void setChatRepository(ScreenshotCaptureObserver chatRepository) {
        ServiceLocator.chatRepository = chatRepository;
    }

    public static final void setReportUploadQueue(ReadUpdater reportUploadQueue) {
        ServiceLocator.reportUploadQueue = reportUploadQueue;
    }

    public static final void setTicketListStore(ScreenTrackingCallbacks ticketListStore) {
        ServiceLocator.ticketListStore = ticketListStore;
    }

    public static final void setShakeEventBus(CurrentActivityHolder shakeEventBus) {
        ServiceLocator.shakeEventBus = shakeEventBus;
    }

    public static final void setReportFormStore(ScreenRecordingManager reportFormStore) {
        ServiceLocator.reportFormStore = reportFormStore;
    }

    public static final void setNotificationChannels(ShakeAppContext notificationChannels) {
        ServiceLocator.notificationChannels = notificationChannels;
    }

    public static final void setUserSettingsStore(ShakeInvocationManager userSettingsStore) {
        ServiceLocator.userSettingsStore = userSettingsStore;
    }

    public static final void setFileStorage(LocalFileStorage fileStorage) {
        ServiceLocator.fileStorage = fileStorage;
    }

    public static final void setApiClient(AttachmentFactory apiClient) {
        ServiceLocator.apiClient = apiClient;
    }

    public static final void setUserRepository(UserRepository userRepository) {
        ServiceLocator.userRepository = userRepository;
    }

    public static final void setLogStore(SendChatReportUseCase logStore) {
        ServiceLocator.logStore = logStore;
    }

    public static final void setTimestampProvider(TimestampProvider timestampProvider) {
        ServiceLocator.timestampProvider = timestampProvider;
    }

    /**
     * Same field as getThemeLoader; the parameter name differs, so the assignment needs no class
     * prefix.
     */
    public static final void setThemeLoader(ShakeThemeLoader loader) {
        themeLoader = loader;
    }

    public static final void setEventQueue(SdkCrashHandler eventQueue) {
        ServiceLocator.eventQueue = eventQueue;
    }

    public static final void setTicketMapper(PendingTicketItemMapper ticketMapper) {
        ServiceLocator.ticketMapper = ticketMapper;
    }

    public static final void setBlackBoxRecorder(SavedCrashHandler blackBoxRecorder) {
        ServiceLocator.blackBoxRecorder = blackBoxRecorder;
    }

    public static final void setTicketSyncUseCase(InvocationDataUpdater ticketSyncUseCase) {
        ServiceLocator.ticketSyncUseCase = ticketSyncUseCase;
    }

    public static final void setReportSender(MarkMessageReadUseCase reportSender) {
        ServiceLocator.reportSender = reportSender;
    }

    public static final void setReportManager(ReportManager reportManager) {
        ServiceLocator.reportManager = reportManager;
    }

    public static final void setShakeDetector(ActivityHistoryDetailLogWriter shakeDetector) {
        ServiceLocator.shakeDetector = shakeDetector;
    }

    public static final void setTicketSubmitter(GetUserUseCase ticketSubmitter) {
        ServiceLocator.ticketSubmitter = ticketSubmitter;
    }

    public static final void setSentryReporter(LogEventRecorder sentryReporter) {
        ServiceLocator.sentryReporter = sentryReporter;
    }

    public static final void setFeedbackUploader(UnregisterUserUseCase feedbackUploader) {
        ServiceLocator.feedbackUploader = feedbackUploader;
    }

    public static final void setAttachmentUploader(ReportPreviewFormatter attachmentUploader) {
        ServiceLocator.attachmentUploader = attachmentUploader;
    }

    public static final void setReportListener(ActivityHistoryEventLogWriter reportListener) {
        ServiceLocator.reportListener = reportListener;
    }

    public static final void setCrashHandler(UpdateUserMetadataUseCase crashHandler) {
        ServiceLocator.crashHandler = crashHandler;
    }

    /**
     * Read by nearly every create method in ViewModelFactory, so it must be set before any of
     * those screens is built.
     */
    public static final void setDispatcher(ObserveUnreadTicketsUseCase dispatcher) {
        ServiceLocator.dispatcher = dispatcher;
    }

    public static final void setSettingsRepository(TouchTrackingCallbacks settingsRepository) {
        ServiceLocator.settingsRepository = settingsRepository;
    }

    public static final void setEnvironment(ConsoleLogDumper environment) {
        ServiceLocator.environment = environment;
    }

    public static final void setScreenshotPolicy(ChatNotificationPresenter screenshotPolicy) {
        ServiceLocator.screenshotPolicy = screenshotPolicy;
    }

    public static final void setReportDraftStore(PrivateViewMasker reportDraftStore) {
        ServiceLocator.reportDraftStore = reportDraftStore;
    }

    public static final void setReportSubmitter(ReceivedMessageMapper reportSubmitter) {
        ServiceLocator.reportSubmitter = reportSubmitter;
    }

    public static final ChatRepositoryImpl getActivityHistory() {
        return activityHistory;
    }

    public static final AttachmentFactory getApiClient() {
        return apiClient;
    }

    public static final SavedCrashHandler getBlackBoxRecorder() {
        return blackBoxRecorder;
    }

    public static final ReportManager getReportManager() {
        return reportManager;
    }

    public static final BlackBoxRecorder getApiRetryPolicy() {
        return apiRetryPolicy;
    }

    public static final ReportPreviewFormatter getAttachmentUploader() {
        return attachmentUploader;
    }

    public static final ActivityHistoryDetailLogWriter getShakeDetector() {
        return shakeDetector;
    }

    public static final ReceivedMessageMapper getReportSubmitter() {
        return reportSubmitter;
    }

    public static final ActivityHistoryEventLogWriter getReportListener() {
        return reportListener;
    }

    public static final ChatMessageMapper getTicketService() {
        return ticketService;
    }

    public static final DismissTicketNotifications getEventStore() {
        return eventStore;
    }

    public static final LogFileWriter getLogCollector() {
        return logCollector;
    }

    public static final TouchTracker getConnectivityObserver() {
        return connectivityObserver;
    }

    public static final FeatureFlagProvider getFeatureFlags() {
        return featureFlags;
    }

    public static final FetchTicketsUseCase getAnalyticsTracker() {
        return analyticsTracker;
    }

    public static final GetUserUseCase getTicketSubmitter() {
        return ticketSubmitter;
    }

    public static final ObserveUnreadTicketsUseCase getDispatcher() {
        return dispatcher;
    }

    public static final CrashReporter getAppStateTracker() {
        return appStateTracker;
    }

    public static final UserRepository getUserRepository() {
        return userRepository;
    }

    public static final TouchTrackingCallbacks getSettingsRepository() {
        return settingsRepository;
    }

    public static final PrivacyFilter getTicketRepository() {
        return ticketRepository;
    }

    public static final ScreenshotCaptureObserver getChatRepository() {
        return chatRepository;
    }

    /**
     * Returns null if setLifecycleOwner has not run or was given null.
     */
    public static final ViewModelStore getLifecycleOwner() {
        return lifecycleOwner;
    }

    public static final SystemEventReporter getSystemEventReporter() {
        return systemEventReporter;
    }

    public static final GetTicketUseCase getImageCompressor() {
        return imageCompressor;
    }

    public static final UserTicketsUseCase getImageLoader() {
        return imageLoader;
    }

    public static final ConversationsRepository getLocaleProvider() {
        return localeProvider;
    }

    public static final LoadTicketUseCase getAttachmentManager() {
        return attachmentManager;
    }

    public static final TicketsFlowUseCase getFileManager() {
        return fileManager;
    }

    public static final UserFlowUseCase getTicketCache() {
        return ticketCache;
    }
}
