/*
 * Robolectric tests of the app's launch activity and of its React host's developer support. A
 * shadow for Activity records what setRecentsScreenshotEnabled is given, so the test can read the
 * recents setting from inside the app.
 */
package uk.co.miletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecentsShadowActivity.class)
public class MainActivityTest {

  /** Records what the activity asks of the recents screen, which Android keeps outside the app. */
  @Implements(Activity.class)
  public static class RecentsShadowActivity extends ShadowActivity {
    /**
     * Starts true, so reading false means the activity passed false.
     */
    boolean recentsScreenshotEnabled = true;

    @Implementation
    protected void setRecentsScreenshotEnabled(boolean enabled) {
      // Only records the value; the call goes no further.
      recentsScreenshotEnabled = enabled;
    }
  }

  @Test
  public void launchesTheReactScreenHiddenFromRecents() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("uk.co.miletro");
    // The package's launch intent must resolve to MainActivity.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

    RecentsShadowActivity shadow = Shadow.extract(activity);
    // The activity hides itself from recents through this call, not through FLAG_SECURE, whose bit
    // must stay 0.
    assertFalse(shadow.recentsScreenshotEnabled);
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
  }

  @Test
  public void developerSupportOnlyInDebuggableBuilds() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    ApplicationInfo info = app.getApplicationInfo();

    // Both checks use the same host, so the host must read the debuggable flag at each call for
    // the two answers to differ.
    info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    assertFalse(app.getReactNativeHost().getUseDeveloperSupport());
    info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    assertTrue(app.getReactNativeHost().getUseDeveloperSupport());
  }
}
