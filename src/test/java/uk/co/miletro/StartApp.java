package uk.co.miletro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvinor.shake.ShakeServerTest;
import com.syvinor.shake.internal.ShakeSdkState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: with the stand-in server up, launches the app under Robolectric the
 * way Android does and saves what is on screen to target/screen.png. Not part of the test run
 * (surefire picks it only by name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShakeServerTest {

  @Test
  public void start() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("uk.co.miletro");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName()
        + ", then " + activity.getComponentName().flattenToShortString());
    System.out.println("Shake started: " + ShakeSdkState.getSdkStarted() + ", API key " + ShakeSdkState.getApiKey());
    // The condition holds once the server's state lists at least one registered app.
    await("the app's registration", () -> serverState().getAsJsonArray("apps").size() > 0);
    System.out.println("Stand-in server " + server.getApiUrl() + " registered apps: " + serverState().get("apps"));

    // The decor view has its size from the layout done in setup(). A zero width or height makes
    // createBitmap throw. NATIVE graphics mode is what makes draw produce real pixels.
    View root = activity.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));
    // The path is relative to the working directory. The target folder must already exist, or
    // FileOutputStream throws.
    File png = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality argument of 100 is ignored.
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + png.getAbsolutePath());
  }
}
