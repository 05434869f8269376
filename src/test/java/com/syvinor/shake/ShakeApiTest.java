/*
 * Checks the wrapper entry point of Shake, which is not public and so is reached by reflection.
 * Started from an activity that is already resumed, with no Shake.start in the application, it
 * must still hook that activity's window, record the activity's start in the local database, and
 * open the Shake screen from that activity. The plain Application config keeps the wrapper as the
 * only start in play.
 */
package com.syvinor.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.syvinor.shake.internal.ShakeDatabaseHelper;
import com.syvinor.shake.internal.DbChangeSignals;
import com.syvinor.shake.internal.TouchTrackingCallback;
import com.syvinor.shake.ui.ShakeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** Starting from a wrapper, which calls start from a resumed activity. */
public class ShakeApiTest extends ShakeServerTest {

    /**
     * Takes the next intent the activity started and checks that it targets the given class. It
     * fails if the activity started nothing.
     */
    private static Intent nextStarted(Activity activity, Class<?> started) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    @Config(application = Application.class) // the app does not start Shake: the wrapper does, from a resumed activity
    public void startFromWrapperReplaysStartAndResumeIntoTheLifecycleComponents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The method is looked up by its name and parameter types and opened with setAccessible.
        // invoke gets a null receiver because the method is static.
        Method startFromWrapper = Shake.class.getDeclaredMethod("startFromWrapper", Activity.class, String.class);
        startFromWrapper.setAccessible(true);
        startFromWrapper.invoke(null, activity, "stub-api-key");

        // The wrapper replays start and resume into the components. The touch-tracking window
        // callback shows the resume got through, and one recorded activity event shows the start
        // did.
        assertTrue(activity.getWindow().getCallback() instanceof TouchTrackingCallback);
        ShakeDatabaseHelper database = new ShakeDatabaseHelper(activity.getApplication(), new DbChangeSignals());
        await("activity start recorded", () -> database.listActivityEvents().size() == 1);
        Shake.show(ShakeScreen.HOME);
        // opened from the resumed activity, not from the application in a new task
        assertEquals(0, nextStarted(activity, ShakeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
