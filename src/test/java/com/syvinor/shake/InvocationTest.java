/*
 * Tests each way the app user can open the report form: a device shake, the floating button, a pan
 * from the right edge and a system screenshot, plus the one-time intro sheet. startApp brings up
 * the sample app's launcher and empties the started-activity queue. opened() then waits for the
 * next started activity and checks it is ShakeActivity on screen 1, and nothingOpened checks that
 * none was started. The report configuration is static, so defaultInvocation restores it after
 * each test.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.syvinor.shake.internal.NewTicketFragment;
import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.SharedPreferencesUtils;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.ui.ShakeActivity;
import com.syvinor.shake.ui.permissions.RequestPermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.miletro.MainActivity;

public class InvocationTest extends ShakeServerTest {

    /**
     * Sensor timestamps in nanoseconds, kept across calls and tests so readings always move
     * forward.
     */
    private static long sensorTime;

    /** The configuration is static: each test starts from the defaults. */
    @After
    public void defaultInvocation() {
        ShakeGlobalReportConfiguration configuration = Shake.getReportConfiguration();
        configuration.setInvokeShakeOnShakeDeviceEvent(true);
        configuration.setShowFloatingReportButton(false);
        configuration.setInvokeShakeOnRightEdgePan(false);
        configuration.setInvokeShakeOnScreenshot(false);
        configuration.setAutoVideoRecording(false);
        Shake.setShowIntroMessage(false);
        Shake.setUserFeedbackEnabled(true);
    }

    /** The app's launcher, resumed and drawn: its first draw starts the invocation methods. */
    static MainActivity startApp() {
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        draw(activity);
        // getNextStartedActivity removes the intent it returns, so the loop empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Only what the test does next counts.
        }
        return activity;
    }

    /** The screen the library opens next: ShakeActivity, on the new-ticket form by default. */
    static Intent opened() {
        Intent[] started = new Intent[1];
        // The array lets the lambda pass the intent out, since the call consumes it and can be
        // read only once.
        await("Shake opened", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ShakeActivity.class.getName(), started[0].getComponent().getClassName());
        // Screen 1 is the new-ticket form in ShakeActivity's "shakeScreen" extra.
        assertEquals(1, started[0].getIntExtra("shakeScreen", -1));
        return started[0];
    }

    static void nothingOpened() throws InterruptedException {
        // Waits a second of real time and then runs the main looper's queue, so any late work
        // would have started an activity by now.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The new-ticket form's attachments, once it shows them. */
    static List<Attachment> formAttachments(Intent intent) {
        // A real ShakeActivity built from the intent, whose onCreate opens the form.
        ShakeActivity form = Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();
        await("form shown", () -> form.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        NewTicketFragment fragment = (NewTicketFragment) form.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return NewTicketFragment.getViewModel(fragment).getAttachments();
    }

    /** Half a second of accelerometer readings of the given strength along x, gravity along z. */
    private static void shake(SensorManager sensors, Sensor accelerometer, float x) {
        // 25 readings 20 ms apart: 25 × 20 ms = 500 ms.
        for (int i = 0; i < 25; i++) {
            sensorTime += 20_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(sensorTime).setValues(new float[]{x, 0f, 9.81f}).build());
        }
    }

    @Test
    public void aShakePastTheThresholdOpensTheFormOneBelowItOrWithShakeOffDoesNot() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startApp();
        // Drawing the app registered exactly one accelerometer listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // The default threshold (600) is about 20 m/s²: 5 m/s² plus gravity stays below it.
        shake(sensors, accelerometer, 5f);
        nothingOpened();

        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(false);
        // Turning shake off unregisters the listener, so the 30 m/s² shake that follows reaches
        // nothing.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        shake(sensors, accelerometer, 30f);
        nothingOpened();

        Shake.getReportConfiguration().setInvokeShakeOnShakeDeviceEvent(true);
        // With shake back on, the listener is registered again and the same shake opens the form.
        shake(sensors, accelerometer, 30f);
        opened();
    }

    static View bubble() {
        // Finds the window root holding the button container, or null when no such window exists.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.findViewById(R.id.report_button_container) != null) {
                return root;
            }
        }
        return null;
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // Each event carries the gesture's down time and the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void theFloatingButtonSitsOnTheResumedActivityDragsAndStoresItsPlaceAndOpensTheForm() throws InterruptedException {
        MainActivity activity = startApp();
        // The button is off by default, as defaultInvocation leaves it.
        assertNull(bubble());
        Shake.getReportConfiguration().setShowFloatingReportButton(true);
        View bubble = bubble();
        assertNotNull(bubble);
        // Added through the activity's window manager, which gives it the activity's token.
        assertSame(activity.getWindow().getAttributes().token, ((WindowManager.LayoutParams) bubble.getLayoutParams()).token);
        // The next frame lays it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(bubble.isAttachedToWindow());
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) bubble.getLayoutParams();
        // The window's place before the drag.
        int x = place.x, y = place.y;

        // Held longer than a tap, then moved 50 px right and 100 px up.
        long down = SystemClock.uptimeMillis();
        touch(bubble, down, MotionEvent.ACTION_DOWN, 100, 300);
        Thread.sleep(300);
        touch(bubble, down, MotionEvent.ACTION_MOVE, 150, 200);
        touch(bubble, down, MotionEvent.ACTION_UP, 150, 200);
        shadowOf(Looper.getMainLooper()).idle();
        place = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(x + 50, place.x);
        assertEquals(y + 100, place.y);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The place is stored as a fraction of the screen size; for example, x 540 on a 1080 px
        // wide screen stores 0.5.
        assertEquals((float) place.x / screen.widthPixels, SharedPreferencesUtils.getFloat(activity, "bubble_x_percent"), 0.001f);
        assertEquals((float) place.y / screen.heightPixels, SharedPreferencesUtils.getFloat(activity, "bubble_y_percent"), 0.001f);

        // After the drag a click still opens the form.
        assertTrue(bubble.findViewById(R.id.report_button_container).performClick());
        opened();
    }

    @Test
    public void feedbackOffRemovesTheButtonAndTheShakeListenerAndAutoRecordingAsksForConsentOnlyWithItOn() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startApp();
        ShakeGlobalReportConfiguration configuration = Shake.getReportConfiguration();
        configuration.setShowFloatingReportButton(true);
        assertNotNull(bubble());

        // Turning feedback off removes both the button window and the shake listener at once.
        Shake.setUserFeedbackEnabled(false);
        assertNull(bubble());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        configuration.setAutoVideoRecording(true);
        // With feedback off, auto recording does not start the consent activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Shake.setUserFeedbackEnabled(true);
        // Toggled off and back on, so the switch to on is made while feedback is enabled.
        configuration.setAutoVideoRecording(false);
        configuration.setAutoVideoRecording(true);
        Intent consent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The consent goes through RequestPermissionActivity.
        assertEquals(RequestPermissionActivity.class.getName(), consent.getComponent().getClassName());
    }

    @Test
    public void aPanFromTheRightEdgeOpensTheForm() {
        MainActivity activity = startApp();
        Shake.getReportConfiguration().setInvokeShakeOnRightEdgePan(true);
        View decor = activity.getWindow().getDecorView();
        // The down lands 10 px inside the right edge.
        int right = activity.getResources().getDisplayMetrics().widthPixels - 10;
        long down = SystemClock.uptimeMillis();
        // The finger moves 600 px left in 20 ms, drifting only 10 px down.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, right, 200, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, right - 300, 205, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, right - 600, 210, 0));
        opened();
    }

    @Test
    public void aSystemScreenshotOpensTheFormWithThatScreenshot() {
        Activity activity = startApp();
        Shake.getReportConfiguration().setInvokeShakeOnScreenshot(true);
        // What the system does on a screenshot (API 34+): tells the registered capture observers.
        Object handler = ReflectionHelpers.getField(activity, "mScreenCaptureCallbackHandler");
        // Calls the capture observer the activity holds, as the system would.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(handler, "mObserver"), "onScreenCaptured");
        Intent intent = opened();
        String screenshot = ServiceLocator.getShakeInvocationData().getScreenshotPath();
        // The path doubles as the failure message; the file exists and is not empty.
        assertTrue(screenshot, new File(screenshot).length() > 0);
        List<Attachment> attachments = formAttachments(intent);
        assertEquals(1, attachments.size());
        // The form's single attachment is that same screenshot file.
        assertEquals(screenshot, attachments.get(0).getOriginalFile());
        assertTrue(attachments.get(0).isImage());
    }

    @Test
    public void theIntroSheetShowsOnce() {
        Shake.setShowIntroMessage(true);
        startApp();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertNotNull(intro);
        assertTrue(intro.isShowing());
        // The title is matched by its text in the dialog's views.
        String title = RuntimeEnvironment.getApplication().getString(R.string.shake_sdk_dialog_intro_title);
        ArrayList<View> titles = new ArrayList<>();
        intro.getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());

        intro.dismiss();
        // A second start after the dismissal shows no new dialog: one dialog shown in all, and it
        // is closed.
        startApp();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
