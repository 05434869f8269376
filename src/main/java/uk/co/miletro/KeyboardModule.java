/*
 * Exposes a React Native bridge method that tells JavaScript, through a promise, whether the
 * keyboard in use looks like a Samsung one. It reads the enabled input methods and the current
 * subtype from the system InputMethodManager. It then looks for an enabled method whose id
 * contains "samsung" and which offers a subtype equal to the current one. A failure while reading
 * one method is logged and that method is skipped, so the promise still resolves.
 */
package uk.co.miletro;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.util.List;

public class KeyboardModule extends ReactContextBaseJavaModule {

    /**
     * Kept so the method can look up system services.
     */
    private final ReactApplicationContext reactContext;

    KeyboardModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "KeyboardModule";
    }

    @ReactMethod
    public void isSamsungKeyboardEnabled(Promise promise) {
        boolean isSamsungKeyboard = false;

        InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> ims = imm.getEnabledInputMethodList();
        InputMethodSubtype keyboard = imm.getCurrentInputMethodSubtype();

        for (InputMethodInfo method : ims) {
            try {
                int count = method.getSubtypeCount();
                // With no current subtype nothing can match, so the result stays false.
                if (count > 0 && keyboard != null) {
                    String id = method.getId();
                    for (int i = 0; i < count; i++) {
                        InputMethodSubtype s = method.getSubtypeAt(i);
                        // Subtypes are matched by their string form, not by identity.
                        if (s != null && s.toString().equals(keyboard.toString())) {
                            // Case-sensitive substring test on the input method id.
                            if (id.contains("samsung")) {
                                isSamsungKeyboard = true;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Only this method is skipped and the loop goes on to the next.
                Log.i("KeyboardModule", "Unable to check keyboard.");
            }
        }
        try {
            promise.resolve(isSamsungKeyboard);
        } catch (IllegalViewOperationException e) {
            promise.reject(e.getMessage());
        }
    }
}
