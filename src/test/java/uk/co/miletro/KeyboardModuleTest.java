/*
 * Robolectric tests of the app's KeyboardModule answer to isSamsungKeyboardEnabled. Each test sets
 * up a single enabled input method with one subtype, and may set that subtype as the current one.
 * The module is then found through the React packages the application registers, and its promise
 * result is checked. The expected answers are true for the Samsung package with a current subtype,
 * and false for another package or when no current subtype is set.
 */
package uk.co.miletro;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardModuleTest {

  /**
   * The same instance is both the method's only subtype and, when set, the current one.
   */
  private final InputMethodSubtype english = new InputMethodSubtype.InputMethodSubtypeBuilder()
      .setSubtypeId(1).setSubtypeLocale("en_GB").setSubtypeMode("keyboard").build();

  @Test
  public void samsungMethodOwningTheCurrentSubtype() throws Exception {
    enable("com.samsung.android.honeyboard", english);
    assertEquals(true, isSamsungKeyboardEnabled());
  }

  @Test
  public void otherMethodOwningTheCurrentSubtype() throws Exception {
    enable("com.google.android.inputmethod.latin", english);
    assertEquals(false, isSamsungKeyboardEnabled());
  }

  @Test
  public void noCurrentSubtype() throws Exception {
    // With null, setCurrentInputMethodSubtype is skipped, so no current subtype is set.
    enable("com.samsung.android.honeyboard", null);
    assertEquals(false, isSamsungKeyboardEnabled());
  }

  private void enable(String packageName, InputMethodSubtype current) {
    // The outer constructor copies the basic package and service info and attaches the subtype
    // list holding english.
    InputMethodInfo method = new InputMethodInfo(
        new InputMethodInfo(packageName, packageName + ".KeyboardService", "Keyboard", null),
        Collections.singletonList(english));
    Context context = RuntimeEnvironment.getApplication();
    ShadowInputMethodManager imm = shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
    // Replaces the enabled list with just this method.
    imm.setEnabledInputMethodInfoList(Collections.singletonList(method));
    if (current != null) {
      imm.setCurrentInputMethodSubtype(current);
    }
  }

  /** Finds the module the way the React host does: through the packages the application registers. */
  private Object isSamsungKeyboardEnabled() throws Exception {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    // getPackages is declared on ReactNativeHost and not public, so reflection is used to reach
    // the package list of the app's own host.
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    ReactApplicationContext context = new ReactApplicationContext(app);
    // Stays null if no module named "KeyboardModule" exists or the promise is never settled. A
    // reject stores its message, which then shows up in the assertion failure.
    Object[] result = new Object[1];
    for (Object reactPackage : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
      for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
        if (module.getName().equals("KeyboardModule")) {
          // Looked up by reflection on the module's class, with a Promise parameter.
          module.getClass().getMethod("isSamsungKeyboardEnabled", Promise.class).invoke(module, new Promise() {
            @Override
            public void resolve(Object value) {
              result[0] = value;
            }

            @Override
            public void reject(String message) {
              result[0] = message;
            }
          });
        }
      }
    }
    // If several modules matched, the last one's answer wins.
    return result[0];
  }
}
