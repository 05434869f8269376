/*
 * Drives screen recording end to end. It starts from the new-ticket form and goes through the
 * media-projection consent into ScreenRecordingService. From there it goes back to the app's stop
 * button and ends with the video among the form's attachments. recordFromTheForm and answer act as
 * the user and the system. running sets the list of running services that the activity manager
 * reports, which Robolectric does not keep itself. The host activity's controller is kept in a
 * field so that the main test can resume it after consent.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.View;

import com.syvinor.shake.internal.ServiceLocator;
import com.syvinor.shake.internal.ShakeSdkState;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.internal.shake.recording.ScreenRecordingService;
import com.syvinor.shake.ui.ShakeActivity;
import com.syvinor.shake.ui.permissions.RequestPermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import uk.co.miletro.MainActivity;

public class RecordingTest extends ShakeServerTest {

    /**
     * The host activity from recordFromTheForm. It is paused while the form and consent screens
     * are up, and the main test resumes it afterwards.
     */
    private ActivityController<MainActivity> app;

    /** Recording mode is static state: the next test starts out of it. */
    @After
    public void leaveRecordingMode() {
        ShakeSdkState.setRecordingMode(false);
    }

    /**
     * The user picks "record screen" on the new-ticket form: the form closes and the consent screen
     * asks the system for media projection (request code 1, the in-app recording).
     */
    private ActivityController<RequestPermissionActivity> recordFromTheForm() {
        Application application = RuntimeEnvironment.getApplication();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        draw(app.get());
        Shake.show(ShakeScreen.NEW);
        Intent formIntent = InvocationTest.opened();
        // The host activity is paused before the form is built, as happens when a new activity
        // comes to the front.
        app.pause();
        ActivityController<ShakeActivity> form = Robolectric.buildActivity(ShakeActivity.class, formIntent).setup();
        // Choosing to record closes the form and starts the consent activity, which is then read
        // from the application's started activities.
        form.get().recordScreen();
        assertTrue(form.get().isFinishing());
        form.pause();

        Intent consent = shadowOf(application).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), consent.getComponent().getClassName());
        return Robolectric.buildActivity(RequestPermissionActivity.class, consent).setup();
    }

    private static void answer(RequestPermissionActivity consent, int resultCode, Intent data) {
        // The intent the consent activity started for a result; request code 1 marks the in-app
        // recording.
        ShadowActivity.IntentForResult asked = shadowOf(consent).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        // Delivers the user's answer with the given result code and data, as the system would.
        shadowOf(consent).receiveResult(asked.intent, resultCode, data);
        // Empties the queue of started activities, so later reads of it see only what starts after
        // the answer.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The system's consent screen, answered above.
        }
        assertTrue(consent.isFinishing());
    }

    /** Robolectric keeps no list of running services: the test keeps it as the system would. */
    private static void running(boolean running) {
        // With running true, the activity manager reports ScreenRecordingService as running; with
        // false, it reports no services at all.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(RuntimeEnvironment.getApplication(), ScreenRecordingService.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(running ? List.of(service) : List.of());
    }

    /** On a 1080x2400 screen, taller than the encoder's 1920x1080 profile allows. */
    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void consentStartsTheRecordingAndStoppingItAttachesTheVideoToTheForm() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A back camera at id 0 with a QUALITY_HIGH profile of 1920x1080 gives the service an
        // encoder profile to size the video against.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 17000000, 30, 1920, 1080, 3, 96000, 48000, 2));
        ActivityController<RequestPermissionActivity> consent = recordFromTheForm();
        Intent projection = new Intent().putExtra("projection", "granted");
        // Consent granted. The projection data carries a marker extra that the test looks for
        // again in the service's intent.
        answer(consent.get(), Activity.RESULT_OK, projection);

        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(ScreenRecordingService.class.getName(), started.getComponent().getClassName());
        // The service must receive the result code and the consent data unchanged, and must not be
        // flagged as automatic recording.
        assertEquals(Activity.RESULT_OK, started.getIntExtra("EXTRA_RESULT_CODE", 0));
        assertEquals("granted", ((Intent) started.getParcelableExtra("EXTRA_DATA")).getStringExtra("projection"));
        assertFalse(started.getBooleanExtra("EXTRA_AUTO_RECORDING", true));
        // The service is created and started with the intent from the consent flow; running(true)
        // then reports it as running.
        ServiceController<ScreenRecordingService> service = Robolectric.buildService(ScreenRecordingService.class, started).create().startCommand(0, 1);
        running(true);
        // The video keeps the screen's shape within the limit.
        Field field = ScreenRecordingService.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(service.get());
        // The 1080x2400 screen is scaled so its long side fits 1920. 1920 / 2400 = 0.8 and 1080 *
        // 0.8 = 864, which keeps the 9:20 shape.
        assertEquals(864, shadowOf(recorder).getVideoWidth());
        assertEquals(1920, shadowOf(recorder).getVideoHeight());

        // Back in the app, the floating button shows the stop button while recording.
        consent.pause();
        app.resume();
        draw(app.get());
        View stop = InvocationTest.bubble().findViewById(R.id.recording_button_container);
        assertEquals(View.VISIBLE, stop.getVisibility());
        // performClick returns true only when the view has a click listener, so this also proves
        // the button is wired.
        assertTrue(stop.performClick());

        // After the stop button stops the service, the test clears the running list and destroys
        // the service.
        await("service stopped", () -> shadowOf(application).getNextStoppedService() != null);
        running(false);
        service.destroy();
        // The form's intent, read after stopping, is used below to list the form's attachments.
        Intent formIntent = InvocationTest.opened();
        String video = ServiceLocator.getShakeInvocationData().getVideoPath();
        // MediaRecorder writes nothing under Robolectric: the file it would have written.
        Files.write(new File(video).toPath(), new byte[]{0});
        List<Attachment> attachments = InvocationTest.formAttachments(formIntent);
        // The video must be among the form's attachments, matched by its original file path.
        assertTrue(attachments.stream().anyMatch(a -> a.isVideo() && a.getOriginalFile().equals(video)));
    }

    @Test
    public void deniedConsentStartsNoRecording() {
        ActivityController<RequestPermissionActivity> consent = recordFromTheForm();
        answer(consent.get(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
