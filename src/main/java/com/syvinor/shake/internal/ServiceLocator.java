package com.syvinor.shake.internal;

import androidx.lifecycle.LifecycleOwner;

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
    private static ReportStore reportStore;
    /**
     * Field names here do not always match their types (this one is a ReportPreviewFormatter);
     * look things up by type, and keep each getter and setter pair on the same field.
     */
    private static ReportPreviewFormatter attachmentUploader;
    private static ReportSubmissionHandler reportSubmissionHandler;
    private static ConfigRepository configRepository;
    private static ReportRepository reportRepository;
    private static ShakeThemeLoader themeLoader;
    private static SessionManager sessionManager;
    private static EdgePanDetector edgePanDetector;
    private static TouchEventTracker touchEventTracker;
    private static LogCatReader logCatReader;
    private static NetworkInfoCollector networkInfoCollector;
    private static DeviceInfoCollector deviceInfoCollector;
    private static ScreenshotDetector screenshotDetector;
    private static VideoRecorder videoRecorder;
    private static ThemeManager themeManager;
    private static ShakeReportBuilder2 reportConfigProvider;
    private static AttachmentFactory apiClient;
    /**
     * Holds a strong static reference, so whatever LifecycleOwner is stored stays reachable until
     * it is replaced or cleared with null.
     */
    private static LifecycleOwner lifecycleOwner;
    private static CrashDataStore crashDataStore;
    private static NetworkConnectivityMonitor networkConnectivityMonitor;
    private static KeyboardVisibilityTracker keyboardVisibilityTracker;
    private static SessionTracker sessionTracker;
    private static ChatMessageMapper ticketService;
    private static ChatMessageMapper2 reportSubmitter;
    private static FileStorage fileStorage;
    private static TicketMapper2 ticketMapper;
    private static ConversationMapper conversationMapper;
    private static FetchTicketsUseCase analyticsTracker;
    private static ScreenChangeObserver screenChangeObserver;
    private static SendChatReportUseCase logStore;
    private static AppInfoProvider appInfoProvider;
    private static DismissTicketNotifications eventStore;
    private static EnvironmentProvider environmentProvider;
    private static NotificationTracker notificationTracker;
    private static ReportUploader reportUploader;
    private static SendTicketMessage ticketFormRepository;
    private static DatabaseProvider databaseProvider;
    private static MarkMessageReadUseCase reportSender;
    private static NetworkTracker networkTracker;
    private static ReadUpdater reportUploadQueue;
    private static DeviceOrientationTracker deviceOrientationTracker;
    /**
     * One instance is shared by every view model factory built in ViewModelFactory, so replacing
     * it affects all screens created afterwards.
     */
    private static ObserveUnreadTicketsUseCase dispatcher;
    private static SocketClient socketClient;
    private static PushTokenRepository pushTokenRepository;
    private static ActivityHistoryRepository activityHistoryRepository;
    private static LocaleManager localeManager;
    private static WindowTracker windowTracker;
    private static GetTicketUseCase imageCompressor;
    private static ChatRepository chatRepository;
    private static GetUserUseCase ticketSubmitter;
    private static AppLifecycleTracker appLifecycleTracker;
    private static LoadTicketUseCase attachmentManager;
    private static PreferencesStore preferencesStore;
    private static TicketsFlowUseCase fileManager;
    private static PermissionManager permissionManager;
    private static ConversationsRepository localeProvider;
    private static AttachmentStorage attachmentStorage;
    private static UserTicketsUseCase imageLoader;
    private static ShakeGestureDetector shakeGestureDetector;
    private static UserFlowUseCase ticketCache;
    private static ScreenshotCapturer screenshotCapturer;
    private static NotificationDisplayer notificationDisplayer;
    private static ApiServiceProvider apiServiceProvider;
    private static UserPreferencesRepository userPreferencesRepository;
    private static TicketRepository ticketRepository;
    private static RemoteConfigRepository remoteConfigRepository;
    private static BatteryInfoProvider batteryInfoProvider;
    private static StorageInfoProvider storageInfoProvider;
    private static LocationProvider locationProvider;
    private static UploadQueue uploadQueue;
    private static FeatureFlagProvider featureFlags;
    private static CustomMetadataStore customMetadataStore;
    private static UserRepository userRepository;
    private static CrashReportSender crashReportSender;
    private static FloatingButtonController floatingButtonController;
    private static TicketSyncUseCase ticketSyncUseCase;
    private static ConsoleLogTracker consoleLogTracker;
    private static ActivityHistoryLogWriter2 reportListener;
    private static ReportDraftStore reportDraftStore;
    private static ActivityHistoryLogWriter shakeDetector;
    /**
     * Exists only as a Kotlin-style object handle; all state and accessors are static, so this
     * instance carries nothing of its own.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Private so that the only instance is INSTANCE.
     */
    private ServiceLocator() { }

    public static final TicketMapper2 getTicketMapper() {
        return ticketMapper;
    }

    public static final SessionManager getSessionManager() {
        return sessionManager;
    }

    public static final NotificationTracker getNotificationTracker() {
        return notificationTracker;
    }

    public static final NetworkTracker getNetworkTracker() {
        return networkTracker;
    }

    public static final ConsoleLogTracker getConsoleLogTracker() {
        return consoleLogTracker;
    }

    public static final ScreenshotDetector getScreenshotDetector() {
        return screenshotDetector;
    }

    public static final VideoRecorder getVideoRecorder() {
        return videoRecorder;
    }

    public static final FloatingButtonController getFloatingButtonController() {
        return floatingButtonController;
    }

    public static final SendTicketMessage getTicketFormRepository() {
        return ticketFormRepository;
    }

    public static final ReadUpdater getReportUploadQueue() {
        return reportUploadQueue;
    }

    public static final EdgePanDetector getEdgePanDetector() {
        return edgePanDetector;
    }

    public static final ShakeGestureDetector getShakeGestureDetector() {
        return shakeGestureDetector;
    }

    public static final PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public static final ThemeManager getThemeManager() {
        return themeManager;
    }

    public static final ShakeReportBuilder2 getReportConfigProvider() {
        return reportConfigProvider;
    }

    public static final ShakeThemeLoader getThemeLoader() {
        return themeLoader;
    }

    public static final LocaleManager getLocaleManager() {
        return localeManager;
    }

    public static final AttachmentStorage getAttachmentStorage() {
        return attachmentStorage;
    }

    public static final SendChatReportUseCase getLogStore() {
        return logStore;
    }

    public static final TicketSyncUseCase getTicketSyncUseCase() {
        return ticketSyncUseCase;
    }

    public static final MarkMessageReadUseCase getReportSender() {
        return reportSender;
    }

    public static final SocketClient getSocketClient() {
        return socketClient;
    }

    public static final PushTokenRepository getPushTokenRepository() {
        return pushTokenRepository;
    }

    public static final ConversationMapper getConversationMapper() {
        return conversationMapper;
    }

    public static final DatabaseProvider getDatabaseProvider() {
        return databaseProvider;
    }

    public static final WindowTracker getWindowTracker() {
        return windowTracker;
    }

    public static final ReportStore getReportStore() {
        return reportStore;
    }

    /**
     * Accepts null, which clears the stored owner; nothing here checks the argument.
     */
    public static final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        ServiceLocator.lifecycleOwner = lifecycleOwner;
    }

    public static final void setFeatureFlags(FeatureFlagProvider featureFlags) {
        ServiceLocator.featureFlags = featureFlags;
    }

    public static final void setScreenshotDetector(ScreenshotDetector screenshotDetector) {
        ServiceLocator.screenshotDetector = screenshotDetector;
    }

    public static final void setWindowTracker(WindowTracker windowTracker) {
        ServiceLocator.windowTracker = windowTracker;
    }

    public static final void setAnalyticsTracker(FetchTicketsUseCase analyticsTracker) {
        ServiceLocator.analyticsTracker = analyticsTracker;
    }

    public static final void setSessionManager(SessionManager sessionManager) {
        ServiceLocator.sessionManager = sessionManager;
    }

    public static final void setPermissionManager(PermissionManager permissionManager) {
        ServiceLocator.permissionManager = permissionManager;
    }

    public static final void setSocketClient(SocketClient socketClient) {
        ServiceLocator.socketClient = socketClient;
    }

    public static final void setAppLifecycleTracker(AppLifecycleTracker appLifecycleTracker) {
        ServiceLocator.appLifecycleTracker = appLifecycleTracker;
    }

    public static final void setActivityHistoryRepository(ActivityHistoryRepository activityHistoryRepository) {
        ServiceLocator.activityHistoryRepository = activityHistoryRepository;
    }

    public static final void setTicketService(ChatMessageMapper ticketService) {
        ServiceLocator.ticketService = ticketService;
    }

    public static final void setTicketRepository(TicketRepository ticketRepository) {
        ServiceLocator.ticketRepository = ticketRepository;
    }

    public static final void setPreferencesStore(PreferencesStore preferencesStore) {
        ServiceLocator.preferencesStore = preferencesStore;
    }

    public static final void setReportStore(ReportStore reportStore) {
        ServiceLocator.reportStore = reportStore;
    }

    public static final void setUserPreferencesRepository(UserPreferencesRepository userPreferencesRepository) {
        ServiceLocator.userPreferencesRepository = userPreferencesRepository;
    }

    public static final void setDeviceInfoCollector(DeviceInfoCollector deviceInfoCollector) {
        ServiceLocator.deviceInfoCollector = deviceInfoCollector;
    }

    public static final void setVideoRecorder(VideoRecorder videoRecorder) {
        ServiceLocator.videoRecorder = videoRecorder;
    }

    public static final void setRemoteConfigRepository(RemoteConfigRepository remoteConfigRepository) {
        ServiceLocator.remoteConfigRepository = remoteConfigRepository;
    }

    public static final void setNotificationTracker(NotificationTracker notificationTracker) {
        ServiceLocator.notificationTracker = notificationTracker;
    }

    public static final void setReportSubmissionHandler(ReportSubmissionHandler reportSubmissionHandler) {
        ServiceLocator.reportSubmissionHandler = reportSubmissionHandler;
    }

    public static final void setStorageInfoProvider(StorageInfoProvider storageInfoProvider) {
        ServiceLocator.storageInfoProvider = storageInfoProvider;
    }

    public static final void setPushTokenRepository(PushTokenRepository pushTokenRepository) {
        ServiceLocator.pushTokenRepository = pushTokenRepository;
    }

    public static final void setDeviceOrientationTracker(DeviceOrientationTracker deviceOrientationTracker) {
        ServiceLocator.deviceOrientationTracker = deviceOrientationTracker;
    }

    public static final void setImageCompressor(GetTicketUseCase imageCompressor) {
        ServiceLocator.imageCompressor = imageCompressor;
    }

    public static final void setNotificationDisplayer(NotificationDisplayer notificationDisplayer) {
        ServiceLocator.notificationDisplayer = notificationDisplayer;
    }

    public static final void setScreenshotCapturer(ScreenshotCapturer screenshotCapturer) {
        ServiceLocator.screenshotCapturer = screenshotCapturer;
    }

    public static final void setImageLoader(UserTicketsUseCase imageLoader) {
        ServiceLocator.imageLoader = imageLoader;
    }

    public static final void setThemeManager(ThemeManager themeManager) {
        ServiceLocator.themeManager = themeManager;
    }

    public static final void setLocaleProvider(ConversationsRepository localeProvider) {
        ServiceLocator.localeProvider = localeProvider;
    }

    public static final void setReportConfigProvider(ShakeReportBuilder2 reportConfigProvider) {
        ServiceLocator.reportConfigProvider = reportConfigProvider;
    }

    public static final void setConversationMapper(ConversationMapper conversationMapper) {
        ServiceLocator.conversationMapper = conversationMapper;
    }

    public static final void setNetworkInfoCollector(NetworkInfoCollector networkInfoCollector) {
        ServiceLocator.networkInfoCollector = networkInfoCollector;
    }

    public static final void setAttachmentManager(LoadTicketUseCase attachmentManager) {
        ServiceLocator.attachmentManager = attachmentManager;
    }

    public static final void setReportUploader(ReportUploader reportUploader) {
        ServiceLocator.reportUploader = reportUploader;
    }

    public static final void setFileManager(TicketsFlowUseCase fileManager) {
        ServiceLocator.fileManager = fileManager;
    }

    public static final void setFloatingButtonController(FloatingButtonController floatingButtonController) {
        ServiceLocator.floatingButtonController = floatingButtonController;
    }

    public static final void setKeyboardVisibilityTracker(KeyboardVisibilityTracker keyboardVisibilityTracker) {
        ServiceLocator.keyboardVisibilityTracker = keyboardVisibilityTracker;
    }

    public static final void setTicketCache(UserFlowUseCase ticketCache) {
        ServiceLocator.ticketCache = ticketCache;
    }

    public static final void setTouchEventTracker(TouchEventTracker touchEventTracker) {
        ServiceLocator.touchEventTracker = touchEventTracker;
    }

    public static final void setNetworkTracker(NetworkTracker networkTracker) {
        ServiceLocator.networkTracker = networkTracker;
    }

    public static final void setUploadQueue(UploadQueue uploadQueue) {
        ServiceLocator.uploadQueue = uploadQueue;
    }

    public static final void setSessionTracker(SessionTracker sessionTracker) {
        ServiceLocator.sessionTracker = sessionTracker;
    }

    public static final void setEventStore(DismissTicketNotifications eventStore) {
        ServiceLocator.eventStore = eventStore;
    }

    public static final void setNetworkConnectivityMonitor(NetworkConnectivityMonitor networkConnectivityMonitor) {
        ServiceLocator.networkConnectivityMonitor = networkConnectivityMonitor;
    }

    public static final void setTicketFormRepository(SendTicketMessage ticketFormRepository) {
        ServiceLocator.ticketFormRepository = ticketFormRepository;
    }

    public static final void setDatabaseProvider(DatabaseProvider databaseProvider) {
        ServiceLocator.databaseProvider = databaseProvider;
    }

    public static final void setAppInfoProvider(AppInfoProvider appInfoProvider) {
        ServiceLocator.appInfoProvider = appInfoProvider;
    }

    public static final void setReportRepository(ReportRepository reportRepository) {
        ServiceLocator.reportRepository = reportRepository;
    }

    public static final void setChatRepository(ChatRepository chatRepository) {
        ServiceLocator.chatRepository = chatRepository;
    }

    public static final void setReportUploadQueue(ReadUpdater reportUploadQueue) {
        ServiceLocator.reportUploadQueue = reportUploadQueue;
    }

    public static final void setLocaleManager(LocaleManager localeManager) {
        ServiceLocator.localeManager = localeManager;
    }

    public static final void setScreenChangeObserver(ScreenChangeObserver screenChangeObserver) {
        ServiceLocator.screenChangeObserver = screenChangeObserver;
    }

    public static final void setAttachmentStorage(AttachmentStorage attachmentStorage) {
        ServiceLocator.attachmentStorage = attachmentStorage;
    }

    public static final void setEnvironmentProvider(EnvironmentProvider environmentProvider) {
        ServiceLocator.environmentProvider = environmentProvider;
    }

    public static final void setEdgePanDetector(EdgePanDetector edgePanDetector) {
        ServiceLocator.edgePanDetector = edgePanDetector;
    }

    public static final void setFileStorage(FileStorage fileStorage) {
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

    public static final void setLocationProvider(LocationProvider locationProvider) {
        ServiceLocator.locationProvider = locationProvider;
    }

    /**
     * Same field as getThemeLoader; the parameter name differs, so the assignment needs no class
     * prefix.
     */
    public static final void setThemeLoader(ShakeThemeLoader loader) {
        themeLoader = loader;
    }

    public static final void setCrashDataStore(CrashDataStore crashDataStore) {
        ServiceLocator.crashDataStore = crashDataStore;
    }

    public static final void setTicketMapper(TicketMapper2 ticketMapper) {
        ServiceLocator.ticketMapper = ticketMapper;
    }

    public static final void setCustomMetadataStore(CustomMetadataStore customMetadataStore) {
        ServiceLocator.customMetadataStore = customMetadataStore;
    }

    public static final void setTicketSyncUseCase(TicketSyncUseCase ticketSyncUseCase) {
        ServiceLocator.ticketSyncUseCase = ticketSyncUseCase;
    }

    public static final void setReportSender(MarkMessageReadUseCase reportSender) {
        ServiceLocator.reportSender = reportSender;
    }

    public static final void setApiServiceProvider(ApiServiceProvider apiServiceProvider) {
        ServiceLocator.apiServiceProvider = apiServiceProvider;
    }

    public static final void setShakeDetector(ActivityHistoryLogWriter shakeDetector) {
        ServiceLocator.shakeDetector = shakeDetector;
    }

    public static final void setTicketSubmitter(GetUserUseCase ticketSubmitter) {
        ServiceLocator.ticketSubmitter = ticketSubmitter;
    }

    public static final void setConsoleLogTracker(ConsoleLogTracker consoleLogTracker) {
        ServiceLocator.consoleLogTracker = consoleLogTracker;
    }

    public static final void setCrashReportSender(CrashReportSender crashReportSender) {
        ServiceLocator.crashReportSender = crashReportSender;
    }

    public static final void setAttachmentUploader(ReportPreviewFormatter attachmentUploader) {
        ServiceLocator.attachmentUploader = attachmentUploader;
    }

    public static final void setReportListener(ActivityHistoryLogWriter2 reportListener) {
        ServiceLocator.reportListener = reportListener;
    }

    public static final void setBatteryInfoProvider(BatteryInfoProvider batteryInfoProvider) {
        ServiceLocator.batteryInfoProvider = batteryInfoProvider;
    }

    /**
     * Read by nearly every create method in ViewModelFactory, so it must be set before any of
     * those screens is built.
     */
    public static final void setDispatcher(ObserveUnreadTicketsUseCase dispatcher) {
        ServiceLocator.dispatcher = dispatcher;
    }

    public static final void setConfigRepository(ConfigRepository configRepository) {
        ServiceLocator.configRepository = configRepository;
    }

    public static final void setLogCatReader(LogCatReader logCatReader) {
        ServiceLocator.logCatReader = logCatReader;
    }

    public static final void setShakeGestureDetector(ShakeGestureDetector shakeGestureDetector) {
        ServiceLocator.shakeGestureDetector = shakeGestureDetector;
    }

    public static final void setReportDraftStore(ReportDraftStore reportDraftStore) {
        ServiceLocator.reportDraftStore = reportDraftStore;
    }

    public static final void setReportSubmitter(ChatMessageMapper2 reportSubmitter) {
        ServiceLocator.reportSubmitter = reportSubmitter;
    }

    public static final ActivityHistoryRepository getActivityHistoryRepository() {
        return activityHistoryRepository;
    }

    public static final AttachmentFactory getApiClient() {
        return apiClient;
    }

    public static final CustomMetadataStore getCustomMetadataStore() {
        return customMetadataStore;
    }

    public static final ApiServiceProvider getApiServiceProvider() {
        return apiServiceProvider;
    }

    public static final UploadQueue getUploadQueue() {
        return uploadQueue;
    }

    public static final ReportPreviewFormatter getAttachmentUploader() {
        return attachmentUploader;
    }

    public static final ActivityHistoryLogWriter getShakeDetector() {
        return shakeDetector;
    }

    public static final ChatMessageMapper2 getReportSubmitter() {
        return reportSubmitter;
    }

    public static final ActivityHistoryLogWriter2 getReportListener() {
        return reportListener;
    }

    public static final ChatMessageMapper getTicketService() {
        return ticketService;
    }

    public static final DismissTicketNotifications getEventStore() {
        return eventStore;
    }

    public static final DeviceInfoCollector getDeviceInfoCollector() {
        return deviceInfoCollector;
    }

    public static final NetworkInfoCollector getNetworkInfoCollector() {
        return networkInfoCollector;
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

    public static final ReportRepository getReportRepository() {
        return reportRepository;
    }

    public static final UserRepository getUserRepository() {
        return userRepository;
    }

    public static final ConfigRepository getConfigRepository() {
        return configRepository;
    }

    public static final TicketRepository getTicketRepository() {
        return ticketRepository;
    }

    public static final ChatRepository getChatRepository() {
        return chatRepository;
    }

    /**
     * Returns null if setLifecycleOwner has not run or was given null.
     */
    public static final LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public static final PreferencesStore getPreferencesStore() {
        return preferencesStore;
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
