/*
 * Exposes the SDK as static methods over two shared holders: ShakeSdkState keeps flags and
 * settings, and ServiceLocator keeps the component instances. start validates its input and builds
 * the whole component graph in dependency order, storing each piece in the locator. It then hooks
 * lifecycle and crash callbacks and starts pending work: crash upload, report resend, ticket
 * fetch, chat connect and user sync. Each public method that needs a component fetches it from the
 * locator; if start has not yet stored it, the method logs a warning and returns. Flag setters and
 * the metadata calls touch only state, so they work before start.
 */
package com.syvinor.shake;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModelStore;

import com.syvinor.shake.chat.ChatNotification;
import com.syvinor.shake.chat.UnreadChatMessagesListener;
import com.syvinor.shake.internal.ActivityHistoryCollector;
import com.syvinor.shake.internal.ActivityHistoryDetailLogWriter;
import com.syvinor.shake.internal.ActivityHistoryEventLogWriter;
import com.syvinor.shake.internal.ActivityLifecycleTracker;
import com.syvinor.shake.internal.ActivityRecorder;
import com.syvinor.shake.internal.ActivityTracker;
import com.syvinor.shake.internal.AppRegistrar;
import com.syvinor.shake.internal.AppStartupSync;
import com.syvinor.shake.internal.ArchivedPreference;
import com.syvinor.shake.internal.AttachmentFactory;
import com.syvinor.shake.internal.BackgroundTracker;
import com.syvinor.shake.internal.BaseLifecycleCallbacks;
import com.syvinor.shake.internal.BlackBoxRecorder;
import com.syvinor.shake.internal.BodySanitizer;
import com.syvinor.shake.internal.DisconnectFromChatUseCase;
import com.syvinor.shake.internal.ChatMessageMapper;
import com.syvinor.shake.internal.ReceivedMessageMapper;
import com.syvinor.shake.internal.ChatNotificationCanceller;
import com.syvinor.shake.internal.ChatNotificationHandler;
import com.syvinor.shake.internal.ChatNotificationPresenter;
import com.syvinor.shake.internal.ChatRepositoryImpl;
import com.syvinor.shake.internal.ChatSocketClient;
import com.syvinor.shake.internal.ConnectToChatUseCase;
import com.syvinor.shake.internal.ConfigFeatureFlags;
import com.syvinor.shake.internal.ConsoleLogDumper;
import com.syvinor.shake.internal.PendingTicketsFlowUseCase;
import com.syvinor.shake.internal.CrashCollector;
import com.syvinor.shake.internal.CrashHandler;
import com.syvinor.shake.internal.SdkCrashHandler;
import com.syvinor.shake.internal.CrashReporter;
import com.syvinor.shake.internal.CrashReportStore;
import com.syvinor.shake.internal.CurrentActivityHolder;
import com.syvinor.shake.internal.DbUserMapper;
import com.syvinor.shake.internal.DeviceInfoReportWriter;
import com.syvinor.shake.internal.DismissTicketNotifications;
import com.syvinor.shake.internal.FetchTicketsListener;
import com.syvinor.shake.internal.FetchTicketsUseCase;
import com.syvinor.shake.internal.FetchTicketsViewModel;
import com.syvinor.shake.internal.TextFileHelper;
import com.syvinor.shake.internal.FirebaseTokenUpdater;
import com.syvinor.shake.internal.ObserveTicketMessagesUseCase;
import com.syvinor.shake.internal.GetUserUseCase;
import com.syvinor.shake.internal.InvocationDataUpdater;
import com.syvinor.shake.internal.InvocationPromptManager;
import com.syvinor.shake.internal.LoadTicketUseCase;
import com.syvinor.shake.internal.PendingReportsSignal;
import com.syvinor.shake.internal.LocalFileMapper;
import com.syvinor.shake.internal.ElapsedTimeCalculator;
import com.syvinor.shake.internal.LogEventRecorder;
import com.syvinor.shake.internal.LogFileProvider;
import com.syvinor.shake.internal.LogFileWriter;
import com.syvinor.shake.internal.ResendMessageUseCase;
import com.syvinor.shake.internal.MediaStorage;
import com.syvinor.shake.internal.MetadataProvider;
import com.syvinor.shake.internal.MovieRecorder;
import com.syvinor.shake.internal.NetworkClient;
import com.syvinor.shake.internal.NetworkRequestLogger;
import com.syvinor.shake.internal.NetworkTypeNames;
import com.syvinor.shake.internal.NetworkUtils;
import com.syvinor.shake.internal.NotificationEventFactory;
import com.syvinor.shake.internal.NotificationEventRecorder;
import com.syvinor.shake.internal.ObserveUnreadTicketsUseCase;
import com.syvinor.shake.internal.PrivacyFilter;
import com.syvinor.shake.internal.PrivateViewMasker;
import com.syvinor.shake.internal.RecordingFiles;
import com.syvinor.shake.internal.MarkTicketReadUseCase;
import com.syvinor.shake.internal.RegisterUserUseCase;
import com.syvinor.shake.internal.RegistrationStorage;
import com.syvinor.shake.internal.ReportManager;
import com.syvinor.shake.internal.ReportPreviewFormatter;
import com.syvinor.shake.internal.ReportStorage;
import com.syvinor.shake.internal.SavedCrashHandler;
import com.syvinor.shake.internal.ScreenRecordingLifecycleObserver;
import com.syvinor.shake.internal.ScreenRecordingManager;
import com.syvinor.shake.internal.ScreenTrackingCallbacks;
import com.syvinor.shake.internal.ScreenshotCaptureObserver;
import com.syvinor.shake.internal.ScreenshotTaker;
import com.syvinor.shake.internal.SendChatReportUseCase;
import com.syvinor.shake.internal.SendShakeReportUseCase;
import com.syvinor.shake.internal.SendTicketMessage;
import com.syvinor.shake.internal.SensitiveDataRedactor;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeApi;
import com.syvinor.shake.internal.ShakeAppContext;
import com.syvinor.shake.internal.ShakeAppStateObserver;
import com.syvinor.shake.internal.ShakeDatabaseHelper;
import com.syvinor.shake.internal.ShakeInvocationData;
import com.syvinor.shake.internal.ShakeInvocationManager;
import com.syvinor.shake.internal.ShakeReportBuilder;
import com.syvinor.shake.internal.ShakeReportSender;
import com.syvinor.shake.internal.ShakeReportCollector;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.internal.ShakeScreenshotHandler;
import com.syvinor.shake.internal.ShakeServices;
import com.syvinor.shake.internal.DbChangeSignals;
import com.syvinor.shake.internal.SilentReportSender;
import com.syvinor.shake.internal.StringUtils;
import com.syvinor.shake.internal.SharedPreferencesUtils;
import com.syvinor.shake.internal.SyncUserUseCase;
import com.syvinor.shake.internal.SystemEventReporter;
import com.syvinor.shake.internal.TicketItemMapper;
import com.syvinor.shake.internal.TicketMapper;
import com.syvinor.shake.internal.PendingTicketItemMapper;
import com.syvinor.shake.internal.ReportTicketMapper;
import com.syvinor.shake.internal.TicketSyncListener;
import com.syvinor.shake.internal.TicketsFetchTimeStore;
import com.syvinor.shake.internal.TicketsFlowUseCase;
import com.syvinor.shake.internal.TicketsRefreshCallback;
import com.syvinor.shake.internal.TimestampProvider;
import com.syvinor.shake.internal.TokenStore;
import com.syvinor.shake.internal.TouchTracker;
import com.syvinor.shake.internal.TouchTrackingCallbacks;
import com.syvinor.shake.internal.UnregisterUserUseCase;
import com.syvinor.shake.internal.UpdateUserIdUseCase;
import com.syvinor.shake.internal.UpdateUserMetadataUseCase;
import com.syvinor.shake.internal.UserActionDispatcher;
import com.syvinor.shake.internal.UserFlowUseCase;
import com.syvinor.shake.internal.UserRepositoryImpl;
import com.syvinor.shake.internal.ChatParticipantsUseCase;
import com.syvinor.shake.internal.helpers.BackgroundObserver;
import com.syvinor.shake.internal.domain.models.NetworkRequest;
import com.syvinor.shake.internal.domain.models.NotificationEvent;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;
import com.syvinor.shake.report.ShakeReportData;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The Shake class is responsible for control of SDK.
 */
@Keep
public final class Shake {
    /**
     * Tag for every warning and info line this class writes through android.util.Log, so all
     * "Please start Shake SDK" messages can be filtered together.
     */
    private static final String TAG = "Shake";

    /**
     * Should be never called
     */
    private Shake() {
    }

    // ============================================================================
    // Public API - Control
    // ============================================================================

    /**
     * Checks if crash reporting enabled with {@link #setCrashReportingEnabled(boolean)}.
     * @return true if crash reporting is enabled; otherwise, false.
     */
    public static boolean isCrashReportingEnabled() {
        // Reads the flag straight from ShakeSdkState without a started check, so it answers even
        // before start; handleError reads the same flag on every call.
        return ShakeSdkState.getCrashReportingEnabled();
    }

    /**
     * Sets whether to enable or disable crash reporting.
     * @param enabled Whether to report crashes.
     */
    public static void setCrashReportingEnabled(boolean enabled) {
        // Only the state flag changes, and no component is touched, so this can be called before
        // start; the new value takes effect at the next handleError call.
        ShakeSdkState.setCrashReportingEnabled(enabled);
    }

    /**
     * Handles non-fatal error with a custom message.
     * @param throwable The throwable to handle.
     * @param message   The custom message to include in the crash report.
     */
    public static void handleError(Throwable throwable, String message) {
        // The checks run in this order: while reporting is disabled, the call returns silently
        // with no log, even before start. Only when reporting is enabled does a missing reporter
        // produce a warning.
        if (!ShakeSdkState.getCrashReportingEnabled()) {
            return;
        }

        // The reporter is stored in the locator near the end of start, after install and register
        // have run on it, so calls made earlier in start or before it reach the warning branch.
        CrashReporter crashReporter = ServiceLocator.getCrashReporter();

        if (crashReporter == null) {
            Log.w(TAG, "Can not handle error. Please start Shake SDK before usage.");
            return;
        }

        // The throwable and message are forwarded unchanged; this method does no null check on
        // either.
        crashReporter.reportNonFatalCrash(throwable, message);
    }

    /**
     * Registers user with the given identifier.
     *
     * @param userId The user identifier.
     */
    public static void registerUser(String userId) {
        // The archived flag is loaded from the "is_archived" preference during start. While it is
        // true, registration returns silently with no log, before the dispatcher is even looked
        // up.
        if (ShakeSdkState.getAppArchived()) {
            return;
        }

        UserActionDispatcher manager = ServiceLocator.getUserActionDispatcher();

        if (manager == null) {
            Log.w(TAG, "Cannot register user. Please start Shake SDK before usage.");
            return;
        }

        // The id is wrapped as given; there is no null or empty check here, so any validation
        // belongs to the dispatcher and its use cases.
        RegisterUserUseCase.RegisterUserParams params = new RegisterUserUseCase.RegisterUserParams(userId);
        manager.registerUser(params);
    }

    /**
     * Unregisters user.
     */
    public static void unregisterUser() {
        // Unlike registerUser, updateUserId, updateUserMetadata and setPushNotificationsToken,
        // this has no archived check, so unregistering still reaches the dispatcher when the app
        // is archived.
        UserActionDispatcher manager = ServiceLocator.getUserActionDispatcher();

        if (manager == null) {
            Log.w(TAG, "Cannot unregister user. Please start Shake SDK before usage.");
            return;
        }

        manager.unregisterUser();
    }

    /**
     * Updates the unique identifier assigned to the user.
     *
     * @param userId The new unique identifier.
     */
    public static void updateUserId(String userId) {
        // Same gates as registerUser: a silent return while archived, then a warning if start has
        // not stored the dispatcher.
        if (ShakeSdkState.getAppArchived()) {
            return;
        }

        UserActionDispatcher manager = ServiceLocator.getUserActionDispatcher();

        if (manager == null) {
            Log.w(TAG, "Cannot update user id. Please start Shake SDK before usage.");
            return;
        }

        UpdateUserIdUseCase.UpdateUserIdParams params = new UpdateUserIdUseCase.UpdateUserIdParams(userId);
        manager.updateUserId(params);
    }

    /**
     * Updates user metadata.
     *
     * @param metadata The metadata to update.
     */
    public static void updateUserMetadata(Map<String, String> metadata) {
        // The map reference goes into the params object as received, after the same archived and
        // started gates as the other user calls.
        if (ShakeSdkState.getAppArchived()) {
            return;
        }

        UserActionDispatcher manager = ServiceLocator.getUserActionDispatcher();

        if (manager == null) {
            Log.w(TAG, "Cannot update user metadata. Please start Shake SDK before usage.");
            return;
        }

        UpdateUserMetadataUseCase.UpdateUserMetadataParams params = new UpdateUserMetadataUseCase.UpdateUserMetadataParams(metadata);
        manager.updateUserMetadata(params);
    }

    /**
     * Sets Firebase token for push notifications.
     */
    public static void setPushNotificationsToken(String token) {
        // An archived app ignores new tokens silently. The updater built in start holds the token
        // store and the sync use case, so a token update can lead to a user sync.
        if (ShakeSdkState.getAppArchived()) {
            return;
        }

        FirebaseTokenUpdater manager = ServiceLocator.getFirebaseTokenUpdater();

        if (manager == null) {
            Log.w(TAG, "Cannot update firebase token. Please start Shake SDK before usage.");
            return;
        }

        // The token is wrapped without a null or empty check; the updater receives it as given.
        FirebaseTokenUpdater.TokenParams params = new FirebaseTokenUpdater.TokenParams(token);
        manager.updateToken(params);
    }

    /**
     * Sets user metadata for the given key.
     *
     * @param key   The key.
     * @param value The value.
     */
    public static void setMetadata(String key, String value) {
        // MetadataProvider is used statically with no started check, so metadata can be set before
        // start; silentReport later reads it back through MetadataProvider.getReportData.
        MetadataProvider.set(key, value);
    }

    /**
     * Clears all metadata.
     */
    public static void clearMetadata() {
        // Clears the same static store that setMetadata fills and silentReport reads, also with no
        // started check.
        MetadataProvider.clear();
    }

    /**
     * Mark the given views as private.
     *
     * @param views List of private views.
     */
    public static void addPrivateView(View... views) {
        // The privacy filter is created partway through start, after app registration is
        // triggered. Until that point this and the other private-view methods log a warning and
        // change nothing.
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not add private view. Please start Shake SDK before usage.");
            return;
        }

        // The registry stores and removes each view of the array on its own.
        privacyFilter.getNetworkIgnoredViews().add(views);
    }

    /**
     * Mark the given activities as private.
     *
     * @param activities List of private activities.
     */
    public static void addPrivateView(Activity... activities) {
        // An activity is marked private through its window's decor view. Activities without a
        // window are skipped, and a null entry in the array throws a NullPointerException on
        // getWindow.
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not add private view. Please start Shake SDK before usage.");
            return;
        }

        for (Activity activity : activities) {
            Window window = activity.getWindow();

            if (window != null) {
                // The decor view is the root view of the window, so one entry here covers the
                // whole activity screen.
                privacyFilter.getNotificationIgnoredViews().add(window.getDecorView());
            }
        }
    }

    /**
     * Remove the private views.
     *
     * @param views List of views.
     */
    public static void removePrivateView(View... views) {
        // Passes the same array shape that add(View...) stored, so a matching removal uses the
        // same views.
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not remove private view. Please start Shake SDK before usage.");
            return;
        }

        privacyFilter.getNetworkIgnoredViews().remove(views);
    }

    /**
     * Remove the private activities.
     *
     * @param activities List of activities.
     */
    public static void removePrivateView(Activity... activities) {
        // Each activity is matched by its current window's decor view, the same object
        // add(Activity...) stored. Activities whose window is null are skipped, so nothing is
        // removed for them.
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not remove private view. Please start Shake SDK before usage.");
            return;
        }

        for (Activity activity : activities) {
            Window window = activity.getWindow();

            if (window != null) {
                privacyFilter.getNotificationIgnoredViews().remove(window.getDecorView());
            }
        }
    }

    /**
     * Clear all of the private views and activities.
     */
    public static void clearPrivateViews() {
        // Both view collections are emptied, but the filters set by setNetworkRequestsFilter and
        // setNotificationEventsFilter stay, because getFilters is not touched here.
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not clear private views. Please start Shake SDK before usage.");
            return;
        }

        privacyFilter.getNetworkIgnoredViews().clear();
        privacyFilter.getNotificationIgnoredViews().clear();
    }

    /**
     * Logs the given network request.
     *
     * @param connection Http connection.
     * @param identifier Identifier of request.
     * @param scenario   Scenario name for request.
     */
    public static void handleNetworkRequest(HttpURLConnection connection, String identifier, String scenario) {
        // The connection is handed to the logger together with the caller's identifier and
        // scenario strings; no check on the connection happens here.
        NetworkRequestLogger networkLogger = ServiceLocator.getNetworkRequestLogger();

        if (networkLogger == null) {
            Log.w(TAG, "Can not handle network request. Please start Shake SDK before usage.");
            return;
        }

        networkLogger.logConnection(connection, identifier, scenario);
    }

    /**
     * Insert network request manually.
     *
     * @param request the network request.
     */
    private static void insertNetworkRequest(NetworkRequest request) {
        // Private twin of the public builder method. It takes a finished request and passes false
        // as the second argument, where the public method passes true.
        NetworkRequestLogger networkLogger = ServiceLocator.getNetworkRequestLogger();

        if (networkLogger == null) {
            Log.w(TAG, "Can not insert network request. Please start Shake SDK before usage.");
            return;
        }

        networkLogger.saveRequest(request, false);
    }

    /**
     * Insert network request manually.
     *
     * @param requestBuilder {@link NetworkRequest} builder.
     */
    public static void insertNetworkRequest(NetworkRequestBuilder requestBuilder) {
        // requestBuilder.build() runs only after the logger is found, so before start the builder
        // is never built. A null builder throws a NullPointerException here.
        NetworkRequestLogger networkLogger = ServiceLocator.getNetworkRequestLogger();

        if (networkLogger == null) {
            Log.w(TAG, "Can not insert network request. Please start Shake SDK before usage.");
            return;
        }

        networkLogger.saveRequest(requestBuilder.build(), true);
    }

    /**
     * Handles touch event.
     *
     * @param ev       Motion event.
     * @param activity Where event are dispatched.
     */
    @Deprecated
    public static void handleTouchEvent(MotionEvent ev, Activity activity) {
        // Deprecated manual path for feeding touches. The tracker it calls is the same one that
        // start wires into TouchTrackingCallbacks, so it fails the same way before start.
        TouchTracker touchTracker = ServiceLocator.getTouchTracker();

        if (touchTracker == null) {
            Log.w(TAG, "Can not handle touch event. Please start Shake SDK before usage.");
            return;
        }

        touchTracker.track(ev, activity);
    }

    /**
     * Adds filter for network requests observable by Shake.
     *
     * @param filter The filter.
     */
    public static void setNetworkRequestsFilter(NetworkRequestsFilter filter) {
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not set network requests filter. Please start Shake SDK before usage.");
            return;
        }

        // The filters hold one network request filter, so a later call replaces the earlier one.
        // The notification filter method fills its own slot.
        privacyFilter.getFilters().add(filter);
    }

    /**
     * Adds filter for notification events observable by Shake.
     *
     * @param filter The filter.
     */
    public static void setNotificationEventsFilter(NotificationEventsFilter filter) {
        // The notification filter goes into the same getFilters collection as the network request
        // filter, through the add overload for its own type.
        PrivacyFilter privacyFilter = ServiceLocator.getPrivacyFilter();

        if (privacyFilter == null) {
            Log.w(TAG, "Can not set notification events filter. Please start Shake SDK before usage.");
            return;
        }

        privacyFilter.getFilters().add(filter);
    }

    /**
     * Registers listener to receive unread messages event callbacks.
     *
     * @param listener Listener to receive unread messages event callbacks.
     */
    public static void setUnreadChatMessagesListener(UnreadChatMessagesListener listener) {
        // Stored only in ShakeSdkState with no started check, so a listener can be set before
        // start and replaced by a later call.
        ShakeSdkState.setUnreadListener(listener);
    }

    public static void setShowIntroMessage(boolean showIntroMessage) {
        // Only the state flag changes; getShowIntroMessage returns the same value back with no
        // started check.
        ShakeSdkState.setIntroMessageEnabled(showIntroMessage);
    }

    /**
     * @return whether the intro message is shown.
     */
    public static boolean getShowIntroMessage() {
        return ShakeSdkState.getIntroMessageEnabled();
    }

    /**
     * Sets whether the user will be prompted for crash description.
     *
     * @param askForCrashDescription 'true' if user will be prompted for description, 'false' otherwise.
     */
    public static void setAskForCrashDescription(boolean askForCrashDescription) {
        // isAskForCrashDescription reads the same flag back.
        ShakeSdkState.setCrashDescriptionEnabled(askForCrashDescription);
    }

    /**
     * @return 'true' if crash description will be asked for, 'false' otherwise.
     * @see #setAskForCrashDescription(boolean askForDescription)
     */
    public static boolean isAskForCrashDescription() {
        return ShakeSdkState.getCrashDescriptionEnabled();
    }

    /**
     * @return the global report configuration.
     */
    public static ShakeGlobalReportConfiguration getReportConfiguration() {
        // Returns whatever configuration ShakeSdkState holds. show(NEW) reads its screenshot
        // setting on every call, and start passes the value read at that moment to ShakeServices.
        return ShakeSdkState.getGlobalReportConfiguration();
    }

    /**
     * Sets whether user feedback is enabled.
     *
     * @param enabled Whether user feedback is enabled.
     */
    public static void setUserFeedbackEnabled(boolean enabled) {
        // This flag gates both show and silentReport, and isUserFeedbackEnabled reads it back;
        // changing it needs no started SDK.
        ShakeSdkState.setUserFeedbackEnabled(enabled);
    }

    /**
     * Opens Shake UI for bug reporting.
     */
    public static void show() {
        // The no-argument form always opens the new-report screen, going through all the gates of
        // show(ShakeScreen).
        show(ShakeScreen.NEW);
    }

    /**
     * Opens Shake UI in the given screen.
     *
     * @param shakeScreen Screen in which Shake will be opened.
     */
    public static void show(ShakeScreen shakeScreen) {
        // Three state flags gate the UI. The call returns silently, with no log, unless user
        // feedback is enabled and neither recording nor screenshot mode is on.
        if (!ShakeSdkState.getUserFeedbackEnabled()) return;
        if (ShakeSdkState.getRecordingMode()) return;
        if (ShakeSdkState.getScreenshotMode()) return;

        // The gates above run before this lookup, so a disabled or busy SDK returns without
        // warning even before start.
        ShakeInvocationManager invocation = ServiceLocator.getShakeInvocationManager();

        if (invocation == null) {
            Log.w(TAG, "Can not show Shake screen. Please start Shake SDK before usage.");
            return;
        }

        // Switching on a null shakeScreen throws a NullPointerException. NEW prepares a report
        // with the screenshot setting from the global configuration plus two fixed true flags.
        // HOME calls openShake, CHAT calls openBugReport, and any other constant does nothing.
        switch (shakeScreen) {
            case NEW:
                invocation.prepareReport(ShakeSdkState.getGlobalReportConfiguration().isScreenshotIncluded(), true, true);
                break;

            case HOME:
                invocation.openShake();
                break;

            case CHAT:
                invocation.openBugReport();
                break;

            default:
                break;
        }
    }

    /**
     * Starts Shake SDK.
     *
     * @param activity The activity whose application is used.
     * @param apiKey   API key for Shake authentication.
     */
    public static void start(Activity activity, String apiKey) {
        // Only the activity is checked here; the Application overload then checks the key and the
        // started flag, so a null activity never marks the SDK as started.
        if (activity == null) {
            Log.w(TAG, "Shake not started. Activity is null.");
            return;
        }

        start(activity.getApplication(), apiKey);
    }

    /**
     * Starts Shake SDK.
     *
     * @param application The application bound to the life cycle of the SDK.
     * @param apiKey      API key for Shake authentication.
     */
    public static void start(Application application, String apiKey) {
        // Three guards run before any state changes: a null application, an empty key and an
        // earlier start. Each logs and returns, so a rejected call leaves no partial setup.
        if (application == null) {
            Log.w(TAG, "Shake not started. Application is null.");
            return;
        }

        if (StringUtils.isNullOrEmpty(apiKey)) {
            Log.w(TAG, "Shake not started. Api key is empty.");
            return;
        }

        // Makes start idempotent: the second and later calls stop here, even when they pass a
        // different key or application.
        if (ShakeSdkState.getSdkStarted()) {
            Log.i(TAG, "Shake already started. Skipping the start method.");
            return;
        }

        Log.i(TAG, "Shake started.");

        // Default build info is written only when none is stored yet. The stored object, this one
        // or an earlier one, is read back further down and handed to the report builder.
        if (ShakeSdkState.getShakeInfo() == null) {
            ShakeInfo shakeInfo = new ShakeInfo();
            shakeInfo.setPlatform("Android");
            shakeInfo.setVersionName("17.0.1");
            shakeInfo.setVersionCode("1700011656");

            setShakeInfo(shakeInfo);
        }

        // The log file writer is set up first, ahead of the crash handler and the rest of the
        // graph.
        TextFileHelper fileUtils = new TextFileHelper();
        File logFile = LogFileProvider.getLogFile(application);
        ServiceLocator.setLogFileWriter(new LogFileWriter(logFile, fileUtils));

        DeviceInfoReportWriter deviceInfoWriter = new DeviceInfoReportWriter(application, new DeviceInfo(application));

        // The crash archive handler is built early and stored at once, but its
        // reportPendingCrashes call waits until the very end of start, after the network and the
        // rest of the graph exist.
        SdkCrashHandler crashArchiveHandler = new SdkCrashHandler(application, deviceInfoWriter);

        ServiceLocator.setSdkCrashHandler(crashArchiveHandler);

        // The started flag is set before the rest of the wiring. If a later step throws, a repeat
        // start returns at the started check and the graph stays as far as it got.
        ShakeSdkState.setSdkStarted(true);
        ShakeSdkState.setApplication(application);
        ShakeSdkState.setAppId(application.getPackageName());
        ShakeSdkState.setSdkToken(apiKey);

        // The archived flag is read from preferences on each start. It gates registerUser,
        // updateUserId, updateUserMetadata and setPushNotificationsToken.
        boolean archived = SharedPreferencesUtils.getBoolean(application, "is_archived");
        ShakeSdkState.setAppArchived(archived);

        String deviceUuid = SharedPreferencesUtils.getString(application, "app_uuid");

        // When the stored device id equals the empty string, a random UUID is generated and
        // written back, so later starts read the saved id instead of creating a new one.
        if (deviceUuid.equals("")){
            deviceUuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.putString(application, "app_uuid", deviceUuid);
        }

        MediaStorage mediaStorage = new MediaStorage(application);
        // The media directories are cleared on every start. The same storage object later supplies
        // the recording directories, the screenshot taker and the attachment factory.
        mediaStorage.clearDirectories();

        ElapsedTimeCalculator timeCalculator = new ElapsedTimeCalculator();
        ServiceLocator.setElapsedTimeCalculator(timeCalculator);


        ConfigFeatureFlags configFeatureFlags  = new ConfigFeatureFlags();
        // One feature-flag instance is shared by the trackers, recorders, invocation and crash
        // components, so they all see the same flags.
        ServiceLocator.setFeatureFlags(configFeatureFlags);

        // A single PendingReportsSignal instance is stored in a static field of ReportManager and is also
        // passed to PendingTicketsFlowUseCase below, so both share it.
        PendingReportsSignal pendingReportsSignal = ReportManager.pendingReportsSignal = new PendingReportsSignal();

        ShakeInvocationData invocationData = new ShakeInvocationData();
        // One invocation data object is shared by the invocation manager, the prompt manager and
        // the data updater built below.
        ServiceLocator.setShakeInvocationData(invocationData);

        CurrentActivityHolder currentActivityHolder = new CurrentActivityHolder();
        // The holder is shared by report building, invocation, crash reporting and silent reports;
        // ScreenTrackingCallbacks, registered further down, is the component given it to follow
        // activities.
        ServiceLocator.setCurrentActivityHolder(currentActivityHolder);

        ShakeThemeLoader themeLoader = new ShakeThemeLoader(application);
        ServiceLocator.setThemeLoader(themeLoader);

        ShakeDatabaseHelper databaseHelper = new ShakeDatabaseHelper(application, new DbChangeSignals());
        // A single database helper backs the repositories and every event recorder, so they all
        // read and write one store.
        ServiceLocator.setShakeDatabaseHelper(databaseHelper);

        // One API client is created and shared by the chat repository, the app registrar and the
        // user repository.
        ShakeApi api = NetworkClient.createShakeApi();

        TicketMapper ticketMapper = new TicketMapper(timeCalculator);
        ServiceLocator.setTicketMapper(ticketMapper);

        ReportTicketMapper reportTicketMapper = new ReportTicketMapper(timeCalculator);
        ServiceLocator.setReportTicketMapper(reportTicketMapper);

        DbUserMapper dbUserMapper = new DbUserMapper();

        ChatMessageMapper chatMessageItemMapper = new ChatMessageMapper();
        ServiceLocator.setChatMessageMapper(chatMessageItemMapper);

        ReceivedMessageMapper chatLogLineMapper = new ReceivedMessageMapper();
        ServiceLocator.setReceivedMessageMapper(chatLogLineMapper);

        PendingTicketItemMapper ticketFileItemMapper = new PendingTicketItemMapper();
        ServiceLocator.setPendingTicketItemMapper(ticketFileItemMapper);

        TicketItemMapper ticketItemMapper = new TicketItemMapper();
        ServiceLocator.setTicketItemMapper(ticketItemMapper);

        NetworkTypeNames networkTypeNames = new NetworkTypeNames(application);
        ServiceLocator.setNetworkTypeNames(networkTypeNames);

        ShakeAppContext shakeAppContext = new ShakeAppContext(application);
        ServiceLocator.setShakeAppContext(shakeAppContext);

        TicketsFetchTimeStore ticketsFetchTimeStore = new TicketsFetchTimeStore(application);
        ArchivedPreference archivedPrefStore = new ArchivedPreference(application);
        RegistrationStorage registrationStore = new RegistrationStorage(application);
        // TokenStore is shared by the user repository, the ticket fetch use case and the token
        // updater, so they use one stored token.
        TokenStore tokenStore = new TokenStore(application);

        // Repositories
        ChatRepositoryImpl chatRepository = new ChatRepositoryImpl(databaseHelper, api, ticketMapper);
        // The chat repository combines the database, the API and the ticket mapper, and most chat
        // use cases below take it together with the user repository.
        ServiceLocator.setChatRepositoryImpl(chatRepository);

        AppRegistrar appRegistrar = new AppRegistrar(api, registrationStore, archivedPrefStore);
        ServiceLocator.setAppRegistrar(appRegistrar);

        UserRepositoryImpl userRepository = new UserRepositoryImpl(databaseHelper, api, dbUserMapper, tokenStore);
        ServiceLocator.setUserRepository(userRepository);


        ReportManager reportManager = new ReportManager(application);
        ServiceLocator.setReportManager(reportManager);

        // This presenter goes only to FetchTicketsUseCase. showChatNotification uses a second
        // presenter that is put into the locator further down.
        ChatNotificationPresenter presenter = new ChatNotificationPresenter(application, userRepository);
        ChatNotificationCanceller cancelNotificationsUseCase = new ChatNotificationCanceller(application);
        ServiceLocator.setDismissTicketNotifications(new DismissTicketNotifications(application));


        // Use Cases
        FetchTicketsUseCase fetchTicketsUseCase = new FetchTicketsUseCase(ticketsFetchTimeStore, chatRepository, userRepository, tokenStore, presenter);
        ServiceLocator.setFetchTicketsUseCase(fetchTicketsUseCase);

        SendShakeReportUseCase sendShakeReportUseCase = new SendShakeReportUseCase(reportManager);
        ServiceLocator.setSendShakeReportUseCase(sendShakeReportUseCase);

        // Sending a chat report goes through the plain report sender and then uses the ticket
        // fetch use case, so the report send use case and fetch use case must exist first.
        SendChatReportUseCase sendChatReportUseCase = new SendChatReportUseCase(chatRepository, sendShakeReportUseCase, fetchTicketsUseCase);
        ServiceLocator.setSendChatReportUseCase(sendChatReportUseCase);

        // ViewModels
        FetchTicketsViewModel fetchTicketsViewModel = new FetchTicketsViewModel(fetchTicketsUseCase, chatRepository);

        // Socket
        FetchTicketsListener fetchTicketsListener = new FetchTicketsListener(fetchTicketsUseCase);
        // The listener and the callback both wrap the same fetch use case, and the socket client
        // receives both, so socket events lead to ticket fetches.
        TicketsRefreshCallback onTicketsUpdatedCallback = new TicketsRefreshCallback(fetchTicketsUseCase);

        ChatSocketClient socketClient = new ChatSocketClient(NetworkClient.getSocketUrl(application), fetchTicketsListener, onTicketsUpdatedCallback);

        ConnectToChatUseCase connectToChatUseCase = new ConnectToChatUseCase(socketClient, userRepository);
        // Connect and disconnect share one socket client. Disconnect is handed only to unregister;
        // connect goes to user sync and to the final connect call.
        DisconnectFromChatUseCase disconnectFromChatUseCase = new DisconnectFromChatUseCase(socketClient, userRepository);

        UserFlowUseCase userFlowUseCase = new UserFlowUseCase(userRepository);
        ServiceLocator.setUserFlowUseCase(userFlowUseCase);

        UnregisterUserUseCase unregisterUserUseCase = new UnregisterUserUseCase(userRepository, chatRepository, ticketsFetchTimeStore, disconnectFromChatUseCase, cancelNotificationsUseCase);
        ServiceLocator.setUnregisterUserUseCase(unregisterUserUseCase);

        // Sync is built before register, update-id and update-metadata because each of those takes
        // it as a dependency; register also takes unregister.
        SyncUserUseCase syncUserUseCase = new SyncUserUseCase(userRepository, connectToChatUseCase, fetchTicketsUseCase);
        ServiceLocator.setSyncUserUseCase(syncUserUseCase);

        RegisterUserUseCase registerUserUseCase = new RegisterUserUseCase(userRepository, unregisterUserUseCase, syncUserUseCase);
        ServiceLocator.setRegisterUserUseCase(registerUserUseCase);

        UpdateUserIdUseCase updateUserIdUseCase = new UpdateUserIdUseCase(userRepository, syncUserUseCase);
        ServiceLocator.setUpdateUserIdUseCase(updateUserIdUseCase);

        UpdateUserMetadataUseCase updateUserMetadataUseCase = new UpdateUserMetadataUseCase(userRepository, syncUserUseCase);
        ServiceLocator.setUpdateUserMetadataUseCase(updateUserMetadataUseCase);

        // The dispatcher bundles the five user use cases. Every public user method above goes
        // through it, and the final syncUser call at the end of start does too.
        UserActionDispatcher userFacade = new UserActionDispatcher(registerUserUseCase, updateUserMetadataUseCase, updateUserIdUseCase, syncUserUseCase, unregisterUserUseCase);
        ServiceLocator.setUserActionDispatcher(userFacade);

        FirebaseTokenUpdater updateFirebaseTokenUseCase = new FirebaseTokenUpdater(tokenStore, syncUserUseCase);
        ServiceLocator.setFirebaseTokenUpdater(updateFirebaseTokenUseCase);

        SendTicketMessage sendTicketMessage = new SendTicketMessage(chatRepository, userRepository);
        ServiceLocator.setSendTicketMessage(sendTicketMessage);

        ResendMessageUseCase resendMessageUseCase = new ResendMessageUseCase(chatRepository, userRepository);
        ServiceLocator.setResendMessageUseCase(resendMessageUseCase);

        MarkTicketReadUseCase markTicketReadUseCase = new MarkTicketReadUseCase(chatRepository, userRepository);
        ServiceLocator.setMarkTicketReadUseCase(markTicketReadUseCase);

        ObserveUnreadTicketsUseCase observeUnreadTicketsUseCase = new ObserveUnreadTicketsUseCase(chatRepository, userRepository);
        ServiceLocator.setObserveUnreadTicketsUseCase(observeUnreadTicketsUseCase);

        GetUserUseCase getUserUseCase = new GetUserUseCase(userRepository);
        ServiceLocator.setGetUserUseCase(getUserUseCase);

        ObserveTicketMessagesUseCase observeTicketMessagesUseCase = new ObserveTicketMessagesUseCase(chatRepository, userRepository);
        ServiceLocator.setObserveTicketMessagesUseCase(observeTicketMessagesUseCase);

        ChatParticipantsUseCase chatParticipantsUseCase = new ChatParticipantsUseCase(chatRepository, userRepository);
        ServiceLocator.setChatParticipantsUseCase(chatParticipantsUseCase);

        LoadTicketUseCase loadTicketUseCase = new LoadTicketUseCase(chatRepository, userRepository);
        ServiceLocator.setLoadTicketUseCase(loadTicketUseCase);

        TicketsFlowUseCase ticketsFlowUseCase = new TicketsFlowUseCase(chatRepository);
        ServiceLocator.setTicketsFlowUseCase(ticketsFlowUseCase);



        // The pending tickets flow gets the same signal object that ReportManager holds
        // statically, so both share it.
        PendingTicketsFlowUseCase conversationsRepository = new PendingTicketsFlowUseCase(reportManager, reportTicketMapper, pendingReportsSignal);
        ServiceLocator.setPendingTicketsFlowUseCase(conversationsRepository);

        ActivityHistoryEventLogWriter eventListLogWriter = new ActivityHistoryEventLogWriter(fileUtils);
        ServiceLocator.setActivityHistoryEventLogWriter(eventListLogWriter);

        ActivityHistoryDetailLogWriter activityHistoryLogWriter = new ActivityHistoryDetailLogWriter(application, fileUtils);
        ServiceLocator.setActivityHistoryDetailLogWriter(activityHistoryLogWriter);

        ReportPreviewFormatter reportPreviewFormatter = new ReportPreviewFormatter(application, networkTypeNames);
        ServiceLocator.setReportPreviewFormatter(reportPreviewFormatter);

        // Startup sync uses the app registrar and the user dispatcher. The invocation manager
        // receives it too, so it can also trigger this step later.
        AppStartupSync appStartupSync = new AppStartupSync(appRegistrar, userFacade);
        ServiceLocator.setAppStartupSync(appStartupSync);


        // Chat observer
       ShakeAppStateObserver unreadMessagesObserver = new ShakeAppStateObserver(chatRepository);
       ServiceLocator.setShakeAppStateObserver(unreadMessagesObserver);


        // The registered flag comes from the "app_is_registered" preference; only when it is false
        // does start run the startup sync below.
        ShakeSdkState.setAppRegistered(SharedPreferencesUtils.getBoolean(application, "app_is_registered"));


        // Register the app if it is not registered yet
        if (!ShakeSdkState.getAppRegistered()){

            appStartupSync.execute(null);
        }





        // The privacy filter only exists from here on; the public private-view and filter methods
        // return with a warning until this line has run.
        PrivacyFilter privacyFilter = new PrivacyFilter();
        ServiceLocator.setPrivacyFilter(privacyFilter);

        SensitiveDataRedactor sensitiveDataRedactor = new SensitiveDataRedactor();
        ServiceLocator.setSensitiveDataRedactor(sensitiveDataRedactor);

        // Shake events
        TouchTracker touchTracker = new TouchTracker(databaseHelper, configFeatureFlags, privacyFilter);
        ServiceLocator.setTouchTracker(touchTracker);

        // Touch tracking is registered right after the tracker exists, so touches start being
        // recorded during the rest of start.
        TouchTrackingCallbacks touchTrackingCallbacks = new TouchTrackingCallbacks(application, touchTracker);
        touchTrackingCallbacks.register();
        ServiceLocator.setTouchTrackingCallbacks(touchTrackingCallbacks);

        BodySanitizer bodySanitizer = new BodySanitizer();

        // Network requests pass through the shared feature flags, the privacy filter, the body
        // sanitizer and the redactor before they reach the database.
        NetworkRequestLogger networkRequestLogger = new NetworkRequestLogger(databaseHelper, configFeatureFlags, privacyFilter, bodySanitizer, sensitiveDataRedactor);
        ServiceLocator.setNetworkRequestLogger(networkRequestLogger);

        TimestampProvider timestampProvider = new TimestampProvider();
        ServiceLocator.setTimestampProvider(timestampProvider);

        NotificationEventFactory notificationEventFactory = new NotificationEventFactory(timestampProvider);

        // The notification recorder gets its own cached thread pool; the log recorder and the
        // system event reporter below each get a separate one.
        NotificationEventRecorder notificationEventRecorder = new NotificationEventRecorder(databaseHelper, timestampProvider,
                configFeatureFlags, privacyFilter, Executors.newCachedThreadPool(), sensitiveDataRedactor, notificationEventFactory);
        ServiceLocator.setNotificationEventRecorder(notificationEventRecorder);

        LogEventRecorder logEventRecorder = new LogEventRecorder(databaseHelper, timestampProvider, configFeatureFlags, Executors.newCachedThreadPool());
        ServiceLocator.setLogEventRecorder(logEventRecorder);

        ConsoleLogDumper consoleLogDumper = new ConsoleLogDumper(databaseHelper);
        ServiceLocator.setConsoleLogDumper(consoleLogDumper);

        SystemEventReporter systemEventTracker = new SystemEventReporter(configFeatureFlags, databaseHelper, Executors.newCachedThreadPool());
        ServiceLocator.setSystemEventReporter(systemEventTracker);
        // The app launch event is recorded right after the reporter is created, before the
        // background tracker and activity recorder start.
        systemEventTracker.onAppLaunched();

        BackgroundObserver appStateListener = new BackgroundObserver();
        // Three separate BackgroundObserver instances are created in start: this one, one for
        // screen recording and one for ticket sync.
        BackgroundTracker backgroundTracker = new BackgroundTracker(systemEventTracker, appStateListener);
        backgroundTracker.startObserving();
        ServiceLocator.setBackgroundTracker(backgroundTracker);

        ActivityTracker activityTracker = new ActivityTracker(databaseHelper, configFeatureFlags);
        ServiceLocator.setActivityTracker(activityTracker);

        ActivityRecorder activityRecorder = new ActivityRecorder(application, activityTracker);
        // The activity recorder is registered with the application and stored, so startFromWrapper
        // can forward events to it.
        activityRecorder.register();
        ServiceLocator.setActivityRecorder(activityRecorder);

        LocalFileMapper localFileMapper = new LocalFileMapper();
        ServiceLocator.setLocalFileMapper(localFileMapper);

        // The masker reads the shared privacy filter, so views marked private through the public
        // methods are masked by the screenshot taker that uses it.
        PrivateViewMasker masker = new PrivateViewMasker(application.getApplicationContext(), privacyFilter);
        ServiceLocator.setPrivateViewMasker(masker);

        BlackBoxRecorder blackBoxRecorder = new BlackBoxRecorder(application, configFeatureFlags);
        ServiceLocator.setBlackBoxRecorder(blackBoxRecorder);
        // Sampling is updated once right after creation, with the shared feature flags.
        blackBoxRecorder.updateSampling();

        ScreenTrackingCallbacks screenTrackingCallbacks = new ScreenTrackingCallbacks(application, currentActivityHolder);
        ServiceLocator.setScreenTrackingCallbacks(screenTrackingCallbacks);
        // From here on the current activity holder is kept up to date through these callbacks.
        screenTrackingCallbacks.registerCallbacks();

        // A second DeviceInfo is created for the report builder, separate from the one given to
        // the device info writer at the top of start.
        DeviceInfo deviceInfo = new DeviceInfo(application);

        ShakeInfo shakeInfo = ShakeSdkState.getShakeInfo();

        // Auto and in-app recordings use separate directories of the cleared media storage. The
        // auto recording files go to both MovieRecorder and ScreenRecordingManager.
        RecordingFiles autoRecordingFiles = new RecordingFiles(mediaStorage.getAutoRecordingDir());
        RecordingFiles inappRecordingFiles = new RecordingFiles(mediaStorage.getInappRecordingDir());

        MovieRecorder autoRecordingManager = new MovieRecorder(autoRecordingFiles);
        ScreenRecordingManager inappRecordingManager = new ScreenRecordingManager(application, configFeatureFlags, inappRecordingFiles, autoRecordingFiles);
        ServiceLocator.setScreenRecordingManager(inappRecordingManager);
        ScreenRecordingLifecycleObserver recordingLifecycleObserver = new ScreenRecordingLifecycleObserver(application, inappRecordingManager, configFeatureFlags, new BackgroundObserver());
        // The recording lifecycle observer is started and stored, with its own BackgroundObserver.
        recordingLifecycleObserver.start();
        ServiceLocator.setScreenRecordingLifecycleObserver(recordingLifecycleObserver);

        ScreenshotTaker screenshotTaker = new ScreenshotTaker(mediaStorage, masker);

        BackgroundObserver backgroundObserver = new BackgroundObserver();
        // The ticket sync listener is started but kept in no field or locator slot.
        new TicketSyncListener(backgroundObserver, chatRepository, userRepository).startObserving();

        // The history collector gathers from the system, touch, network, activity, log, console
        // and notification sources built above.
        ActivityHistoryCollector activityHistoryCollector = new ActivityHistoryCollector(systemEventTracker, touchTracker, networkRequestLogger, activityTracker,
                logEventRecorder, consoleLogDumper, notificationEventRecorder, configFeatureFlags);

        ShakeReportBuilder reportBuilder = new ShakeReportBuilder(configFeatureFlags, shakeInfo, deviceInfo, blackBoxRecorder, activityHistoryCollector, currentActivityHolder, localFileMapper, userRepository);

        // The report collector combines the current activity, screenshot, in-app recording and
        // report builder; silent reports, invocation data updates and the invocation manager all
        // use it.
        ShakeReportCollector reportCollector = new ShakeReportCollector(currentActivityHolder, screenshotTaker, inappRecordingManager, reportBuilder);
        ServiceLocator.setShakeReportCollector(reportCollector);

        ShakeInvocationManager invocation = new ShakeInvocationManager(currentActivityHolder, configFeatureFlags, touchTracker, inappRecordingManager, invocationData,
                reportCollector, appStartupSync, userRepository);
        ServiceLocator.setShakeInvocationManager(invocation);

        ShakeScreenshotHandler screenshotHandler = new ShakeScreenshotHandler(configFeatureFlags, invocation);

        // ShakeServices takes the invocation manager in its constructor, which is why the
        // manager's listener can only be set afterwards.
        ShakeServices shakeServices = new ShakeServices(application, currentActivityHolder, configFeatureFlags, inappRecordingManager,
            invocation, ShakeSdkState.getGlobalReportConfiguration(), screenshotHandler);
        ServiceLocator.setShakeServices(shakeServices);

        ChatNotificationHandler chatNotificationHandler = new ChatNotificationHandler(configFeatureFlags, userRepository, invocation);
        ServiceLocator.setChatNotificationHandler(chatNotificationHandler);
        // This second presenter is the one showChatNotification reads from the locator.
        ServiceLocator.setChatNotificationPresenter(new ChatNotificationPresenter(application, userRepository));
        // Closes the cycle between the invocation manager and ShakeServices once both exist.
        invocation.setListener(shakeServices);

        ShakeReportSender reportDataBuilder = new ShakeReportSender(touchTracker, reportManager);
        ServiceLocator.setShakeReportSender(reportDataBuilder);

        InvocationPromptManager invocationPromptManager = new InvocationPromptManager(configFeatureFlags, invocationData, shakeServices);
        // Silent reports go through the current activity, the report collector and in-app
        // recording, with the prompt manager also passed in.
        SilentReportSender silentReportSender = new SilentReportSender(currentActivityHolder, configFeatureFlags, reportManager, invocationPromptManager, reportCollector, inappRecordingManager);
        ServiceLocator.setSilentReportSender(silentReportSender);

        CrashReportStore reportStore = new CrashReportStore(application, new ReportStorage());
        // The saved crash handler uses the crash report store, auto recording, the prompt manager,
        // the invocation manager and the report sender.
        SavedCrashHandler savedCrashHandler = new SavedCrashHandler(reportStore, autoRecordingManager, configFeatureFlags, invocationPromptManager, invocation, reportDataBuilder);
        ServiceLocator.setSavedCrashHandler(savedCrashHandler);

        CrashHandler crashHandler = new CrashHandler();
        CrashCollector crashCollector = new CrashCollector(application);
        CrashReporter crashReporter = new CrashReporter(application, currentActivityHolder, configFeatureFlags, touchTracker,
            screenshotTaker, reportBuilder, reportManager, crashHandler, crashCollector, reportStore, savedCrashHandler, inappRecordingManager);
        // The crash reporter is installed and registered before it is stored, so handleError only
        // finds it once both calls have run.
        crashReporter.install();
        crashReporter.register();
        ServiceLocator.setCrashReporter(crashReporter);

        // The prompt manager was built before the saved crash handler, so that link is set here
        // after both exist.
        invocationPromptManager.setReportSession(savedCrashHandler);

        ActivityLifecycleTracker lifecycleDetector = new ActivityLifecycleTracker(application, invocationPromptManager);
        ServiceLocator.setActivityLifecycleTracker(lifecycleDetector);
        // The lifecycle tracker is registered near the end, after the prompt manager has its
        // report session.
        lifecycleDetector.register();

        // The screenshot capture observer exists only from API 34 on; on older devices its locator
        // slot is never set, and startFromWrapper skips it through the null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ScreenshotCaptureObserver screenshotCaptureObserver = new ScreenshotCaptureObserver(application, screenshotHandler);
            ServiceLocator.setScreenshotCaptureObserver(screenshotCaptureObserver);
            screenshotCaptureObserver.registerLifecycleCallbacks();
        }

        AttachmentFactory attachmentFactory = new AttachmentFactory(application, mediaStorage);
        ServiceLocator.setAttachmentFactory(attachmentFactory);
        // A fresh ViewModelStore is placed in the locator on each successful start.
        ServiceLocator.setViewModelStore(new ViewModelStore());
        InvocationDataUpdater invocationDataUpdater = new InvocationDataUpdater(reportCollector, invocationData);
        ServiceLocator.setInvocationDataUpdater(invocationDataUpdater);

        // Background work begins only now, after every component is wired: connectivity receiver,
        // pending crash upload, report resend, unread observer, ticket fetch, chat connect and
        // user sync, in that order.
        NetworkUtils.registerConnectivityReceiver(application);
        crashArchiveHandler.reportPendingCrashes();

        reportManager.resendPendingReports();
        unreadMessagesObserver.start();
        fetchTicketsViewModel.execute(null);
        connectToChatUseCase.connectChat(null);

        userFacade.syncUser();
    }

    /**
     * Forwards activity start and resume events to the given callbacks.
     */
    private static void emitLifecycleEvents(Activity activity, BaseLifecycleCallbacks callbacks) {
        // Start is sent before resume, matching the order Android delivers them; a null callback,
        // such as a component never created, is skipped.
        if (callbacks != null) {
            callbacks.onActivityStarted(activity);
            callbacks.onActivityResumed(activity);
        }
    }

    /**
     * This is for wrapper SDK usage only. Do not use it manually.
     *
     * @noinspection unused
     */
    private static void startFromWrapper(Activity activity, String apiKey) {
        // Returns at once if the SDK is already running, so the replay below happens only for the
        // call that actually starts it.
        if (ShakeSdkState.getSdkStarted()) {
            return;
        }

        // first start Shake
        Shake.start(activity, apiKey);

        // now manually forward activity lifecycle events to the components
        emitLifecycleEvents(activity, ServiceLocator.getActivityLifecycleTracker());
        // The lifecycle components were registered during start while this activity was already
        // running, so each receives the start and resume events here. A slot that start left empty
        // is skipped by the null check.
        emitLifecycleEvents(activity, ServiceLocator.getActivityRecorder());
        emitLifecycleEvents(activity, ServiceLocator.getScreenTrackingCallbacks());
        emitLifecycleEvents(activity, ServiceLocator.getScreenshotCaptureObserver());
        emitLifecycleEvents(activity, ServiceLocator.getTouchTrackingCallbacks());
        emitLifecycleEvents(activity, ServiceLocator.getSavedCrashHandler());
        emitLifecycleEvents(activity, ServiceLocator.getScreenRecordingLifecycleObserver());
    }

    /**
     * Set the Shake SDK build info object.
     *
     * @param shakeInfo The build info object.
     */
    private static void setShakeInfo(ShakeInfo shakeInfo) {
        // Writes straight into ShakeSdkState; start calls this only when no build info is stored
        // yet.
        ShakeSdkState.setShakeInfo(shakeInfo);
    }

    // ============================================================================
    // Public API - Utility
    // ============================================================================

    public static void onPrepareData(ShakeReportData data) {
        // Forwards the caller's data to the static metadata provider with no started check.
        MetadataProvider.prepareData(data);
    }

    /**
     * Shows the given chat notification.
     *
     * @param chatNotification A custom implementation of {@link ChatNotification}.
     */
    public static void showChatNotification(ChatNotification chatNotification) {
        // The presenter read here is the one stored near the end of start, not the one given to
        // the ticket fetch use case.
        ChatNotificationPresenter manager = ServiceLocator.getChatNotificationPresenter();

        if (manager == null) {
            Log.w(TAG, "Cannot show notification. Please start Shake SDK before usage.");
            return;
        }

        // The caller's notification is wrapped in a presenter event and shown with no null check
        // on it.
        ChatNotificationPresenter.ChatNotificationEvent event = new ChatNotificationPresenter.ChatNotificationEvent(chatNotification);
        manager.show(event);
    }

    /**
     * Returns true if the user feedback is enabled.
     */
    public static boolean isUserFeedbackEnabled() {
        // This returns the same flag that gates show() and silentReport().
        return ShakeSdkState.getUserFeedbackEnabled();
    }

    /**
     * Sends message as a silent bug report.
     *
     * @param message The silent report message.
     * @param data    Additional data to be sent with silent report.
     * @param config  Configuration of the report to be sent.
     */
    public static void silentReport(String message, ShakeReportData data, ShakeReportConfiguration config) {
        // Silent reports are dropped without a log while user feedback is disabled.
        if (!ShakeSdkState.getUserFeedbackEnabled()) {
            return;
        }

        // Once the feedback flag passes, a missing sender before start logs a warning.
        SilentReportSender manager = ServiceLocator.getSilentReportSender();

        if (manager == null) {
            Log.w(TAG, "Can not send silent report. Please start Shake SDK before usage.");
            return;
        }

        // The caller's data and configuration travel with the metadata read from MetadataProvider
        // at this moment.
        manager.sendSilentReport(message, data, MetadataProvider.getReportData(), config);
    }

    public static void log(LogLevel level, String message) {
        // The log recorder exists only after start; before that, log lines are dropped with a
        // warning.
        LogEventRecorder manager = ServiceLocator.getLogEventRecorder();

        if (manager == null) {
            Log.w(TAG, "Can not insert log event. Please start Shake SDK before usage.");
            return;
        }

        // Level and message go to the recorder, which writes on its own cached thread pool.
        manager.record(level, message);
    }

    /**
     * Insert notification event manually.
     *
     * @param title Title of the notification.
     * @param body  Content of the notification.
     */
    public static void insertNotificationEvent(String title, String body) {
        // Builds the event itself from title and body, with -1 as the first constructor argument,
        // and goes through record.
        NotificationEventRecorder manager = ServiceLocator.getNotificationEventRecorder();

        if (manager == null) {
            Log.w(TAG, "Can not insert notification event. Please start Shake SDK before usage.");
            return;
        }

        NotificationEvent notificationEvent = new NotificationEvent(-1, title, body);
        manager.record(notificationEvent);
    }

    /**
     * Insert notification event manually.
     *
     * @param notificationEvent The notification event.
     */
    private static void insertNotificationEvent(NotificationEvent notificationEvent) {
        // Private twin of the public method: it takes a ready event and calls insert instead of
        // record.
        NotificationEventRecorder manager = ServiceLocator.getNotificationEventRecorder();

        if (manager == null) {
            Log.w(TAG, "Can not insert notification event. Please start Shake SDK before usage.");
            return;
        }

        manager.insert(notificationEvent);
    }
}
