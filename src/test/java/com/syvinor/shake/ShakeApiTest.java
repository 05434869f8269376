package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inspector.WindowInspector;

import com.google.gson.JsonObject;
import com.syvinor.shake.chat.ChatNotification;
import com.syvinor.shake.internal.MetadataProvider;
import com.syvinor.shake.internal.PrivacyFilter;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeDatabaseHelper;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.internal.ShakeState;
import com.syvinor.shake.internal.TouchTrackingCallback;
import com.syvinor.shake.network.NetworkRequestBuilder;
import com.syvinor.shake.privacy.NetworkRequestsFilter;
import com.syvinor.shake.privacy.NotificationEventsFilter;
import com.syvinor.shake.report.ShakeReportData;
import com.syvinor.shake.ui.ShakeActivity;
import com.syvinor.shake.ui.permissions.RequestPermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import uk.co.miletro.MainActivity;

/** Issue 9: every public method after start, the wrapper start, and the global configuration. */
public class ShakeApiTest extends ShakeServerTest {

    private static JsonObject user() {
        return serverState().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }

    private static Intent nextStarted(Activity activity, Class<?> started) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The configuration is static: each test leaves it as it found it. */
    @After
    public void restoreTheConfiguration() {
        Shake.setShowIntroMessage(false);
        Shake.setAskForCrashDescription(false);
        Shake.setUserFeedbackEnabled(true);
        ShakeSdkState.setFeedbackEnabled(false);
        Shake.getReportConfiguration().setDefaultScreen(ShakeScreen.NEW);
        Shake.getReportConfiguration().setShowFloatingReportButton(false);
        Shake.getReportConfiguration().setAutoVideoRecording(false);
    }

    @Test
    public void afterStartEveryPublicMethodReachesItsObject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Shake.setCrashReportingEnabled(true);
        Shake.setShowIntroMessage(true);
        Shake.setAskForCrashDescription(true);
        Shake.setUserFeedbackEnabled(true);
        assertTrue(Shake.isCrashReportingEnabled() && Shake.getShowIntroMessage() && Shake.isAskForCrashDescription() && Shake.isUserFeedbackEnabled());
        assertSame(ShakeSdkState.getGlobalReportConfiguration(), Shake.getReportConfiguration());

        Shake.registerUser("u1");
        Shake.updateUserId("u2");
        Shake.updateUserMetadata(Map.of("plan", "gold"));
        Shake.setPushNotificationsToken("token-1");
        await("user synced", () -> serverState().getAsJsonArray("users").size() == 1 && "u2".equals(text(user(), "end_user_id"))
                && "token-1".equals(text(user(), "device_token")) && user().getAsJsonObject("metadata").has("plan"));

        ChatNotification notification = new ChatNotification("ticket-1", "Support", "Hello");
        notification.setUserId(text(user(), "id"));
        Shake.showChatNotification(notification);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await("chat notification posted", () -> shadowOf(notifications).getAllNotifications().size() == 1);

        Shake.show(ShakeScreen.HOME);
        assertEquals(0, nextStarted(activity, ShakeActivity.class).getIntExtra("shakeScreen", -1));
        ShakeSdkState.setFeedbackEnabled(false); // as when the Shake screen closes
        Shake.show();
        await("report screen opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, nextStarted(activity, ShakeActivity.class).getIntExtra("shakeScreen", -1));

        Shake.unregisterUser();
        await("push token unregistered", () -> serverState().getAsJsonArray("unregistered_tokens").toString().contains("token-1"));

        Shake.setMetadata("cart", "3 items");
        assertEquals("3 items", MetadataProvider.getMetadata().get("cart"));
        Shake.clearMetadata();
        assertTrue(MetadataProvider.getMetadata().isEmpty());
        ShakeReportData data = ArrayList::new;
        Shake.onPrepareData(data);
        assertSame(data, MetadataProvider.getReportData());

        PrivacyFilter privacy = ServiceLocator.getTicketRepository();
        View view = new View(activity);
        Shake.addPrivateView(view);
        Shake.addPrivateView(activity);
        assertTrue(privacy.getNetworkIgnoredViews().containsView(view));
        assertTrue(privacy.getNotificationIgnoredViews().containsView(activity.getWindow().getDecorView()));
        Shake.removePrivateView(view);
        Shake.removePrivateView(activity);
        assertFalse(privacy.getNetworkIgnoredViews().containsView(view));
        assertFalse(privacy.getNotificationIgnoredViews().containsView(activity.getWindow().getDecorView()));
        Shake.addPrivateView(view);
        Shake.clearPrivateViews();
        assertFalse(privacy.getNetworkIgnoredViews().containsView(view));

        Shake.log(LogLevel.INFO, "checkout opened");
        Shake.insertNotificationEvent("Sale", "50% off");
        Shake.insertNetworkRequest(new NetworkRequestBuilder().setUrl("http://127.0.0.1/cart").setMethod("GET").setStatusCode("200").setTimestamp(new Date()));
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getApiUrl() + "stub/state").openConnection();
        connection.getResponseCode();
        Shake.handleNetworkRequest(connection, "state", "checkout");
        Shake.handleTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), activity);
        await("log recorded", () -> ServiceLocator.getSentryReporter().getLogEvents().size() == 1);
        await("notification recorded", () -> ServiceLocator.getCacheManager().getNotificationEvents().size() == 1);
        await("network requests recorded", () -> ServiceLocator.getDeviceStatus().getNetworkRequests().size() == 2);
        await("touch recorded", () -> ServiceLocator.getConnectivityObserver().getTouchEvents().size() == 1);

        NetworkRequestsFilter requests = request -> request;
        NotificationEventsFilter events = event -> event;
        Shake.setNetworkRequestsFilter(requests);
        Shake.setNotificationEventsFilter(events);
        assertSame(requests, privacy.getFilters().getNetworkRequestsFilter());
        assertSame(events, privacy.getFilters().getNotificationEventsFilter());

        int[] unread = {-1};
        Shake.setUnreadChatMessagesListener(count -> unread[0] = count);
        assertEquals(0, unread[0]);

        Shake.handleError(new IllegalStateException("payment declined"), "checkout");
        await("non-fatal report stored", () -> ServiceLocator.getReportManager().getPendingReports().size() == 1);
        ShakeReportConfiguration config = new ShakeReportConfiguration();
        config.screenshot = false;
        Shake.silentReport("Checkout failed", null, config);
        await("silent report sent", () -> serverState().getAsJsonArray("reports").toString().contains("Checkout failed"));

        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("Please start Shake SDK before usage")));
    }

    @Test
    @Config(application = Application.class) // the app does not start Shake: the wrapper does, from a resumed activity
    public void startFromWrapperReplaysStartAndResumeIntoTheLifecycleComponents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Method startFromWrapper = Shake.class.getDeclaredMethod("startFromWrapper", Activity.class, String.class);
        startFromWrapper.setAccessible(true);
        startFromWrapper.invoke(null, activity, "stub-api-key");

        assertTrue(activity.getWindow().getCallback() instanceof TouchTrackingCallback);
        ShakeDatabaseHelper database = new ShakeDatabaseHelper(activity.getApplication(), new ShakeState());
        await("activity start recorded", () -> database.listActivityEvents().size() == 1);
        Shake.show(ShakeScreen.HOME);
        // opened from the resumed activity, not from the application in a new task
        assertEquals(0, nextStarted(activity, ShakeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Eight readings over 350 ms from the given second on, all but the first of the given strength. */
    private static void shake(ShadowSensorManager sensors, Sensor accelerometer, float strength, long second) {
        for (int i = 0; i < 8; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {i == 0 ? 0 : strength, 0, 0}).setTimestamp(second * 1_000_000_000L + i * 50_000_000L).build());
        }
    }

    private static boolean buttonShown() {
        return WindowInspector.getGlobalWindowViews().stream().anyMatch(root -> root.findViewById(R.id.image_report_button) != null);
    }

    @Test
    public void theGlobalConfigurationReachesShakeServicesAndTheRecorders() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        draw(activity);
        ShakeGlobalReportConfiguration config = Shake.getReportConfiguration();
        config.setDefaultScreen(ShakeScreen.HOME);

        config.setShakingThreshold(1000);
        shake(sensors, accelerometer, 20, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        config.setShakingThreshold(1);
        shake(sensors, accelerometer, 20, 10);
        nextStarted(activity, ShakeActivity.class);
        ShakeSdkState.setFeedbackEnabled(false); // as when the Shake screen closes

        config.setShowFloatingReportButton(true);
        assertTrue(buttonShown());
        config.setInvokeShakeOnShakeDeviceEvent(false);
        assertTrue(sensors.getListeners().isEmpty());
        config.setInvokeShakeOnShakeDeviceEvent(true);
        assertFalse(sensors.getListeners().isEmpty());

        Shake.setUserFeedbackEnabled(false);
        assertFalse(buttonShown());
        assertTrue(sensors.getListeners().isEmpty());
        config.setAutoVideoRecording(true);
        assertNull(shadowOf(app).getNextStartedActivity());

        Shake.setUserFeedbackEnabled(true);
        config.setAutoVideoRecording(false);
        config.setAutoVideoRecording(true);
        assertEquals(RequestPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
